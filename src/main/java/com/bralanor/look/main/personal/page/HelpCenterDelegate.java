/*
 * Loads the help questions once on binding, and again each time the empty-state text is tapped,
 * showing the loader for each request. A non-empty reply has every item marked as a question and
 * gets a new HelpCenterAdapter on the list. An empty reply or a failed call shows the empty-state
 * text, which then acts as a retry. The feedback button opens FeedbackDelegate on top of this
 * screen.
 */
package com.bralanor.look.main.personal.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.personal.adapter.HelpCenterAdapter;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.ProblemOrAnswerData;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心->帮助中心: the questions of MyApi.getProblems, each opening its answer in place through
 * HelpCenterAdapter, and the way to the feedback page.
 */
public class HelpCenterDelegate extends LatteDelegate {

    private RecyclerView mRv;
    private TextView mTvNoData;

    @Override
    public Object setLayout() {
        return R.layout.delegate_help_center;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
        ImageView ivStart = rootView.findViewById(R.id.iv_start);
        ivStart.setVisibility(View.VISIBLE);
        ivStart.setImageResource(R.drawable.back_black);
        ivStart.setOnClickListener(v -> pop());
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.help_center);
        rootView.findViewById(R.id.btn_feedback)
                .setOnClickListener(v -> getSupportDelegate().start(FeedbackDelegate.newInstance()));
        mRv = rootView.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(_mActivity));
        mTvNoData = rootView.findViewById(R.id.tv_nodata);
        // Tapping the empty-state text runs the request again.
        mTvNoData.setOnClickListener(v -> getProblems());
        getProblems();
    }

    private void getProblems() {
        LookLoader.show(_mActivity);
        RetrofitClient.getInstance().create(MyApi.class).getProblems()
                .enqueue(new Callback<List<ProblemOrAnswerData>>() {
                    @Override
                    public void onResponse(Call<List<ProblemOrAnswerData>> call, Response<List<ProblemOrAnswerData>> response) {
                        // The loader is hidden before anything else, so it goes away on the error
                        // path too.
                        LookLoader.dismiss();
                        // On an error answer the empty-state text keeps whatever visibility it
                        // had.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<ProblemOrAnswerData> problems = response.body();
                        // A null body counts as empty.
                        boolean empty = problems == null || problems.isEmpty();
                        mTvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
                        if (empty) {
                            return;
                        }
                        // The server sends plain questions; the adapter tells rows apart by isProblem.
                        for (ProblemOrAnswerData problem : problems) {
                            problem.isProblem = true;
                        }
                        // Each load sets a fresh adapter over the new items, so rows opened before
                        // a reload start closed again.
                        mRv.setAdapter(new HelpCenterAdapter(_mActivity, problems));
                    }

                    @Override
                    public void onFailure(Call<List<ProblemOrAnswerData>> call, Throwable t) {
                        LookLoader.dismiss();
                        // Shown so the user has something to tap to retry.
                        mTvNoData.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(R.string.net_error);
                    }
                });
    }

    public static HelpCenterDelegate newInstance() {
        // The bundle stays empty; the screen needs no arguments.
        Bundle args = new Bundle();
        HelpCenterDelegate fragment = new HelpCenterDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
