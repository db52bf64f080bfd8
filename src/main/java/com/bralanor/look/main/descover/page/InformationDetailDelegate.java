/*
 * Shows one news item by id. On binding it registers on the EventBus and starts two independent
 * requests, one for the article and one for the first page of comments. The article reply fills
 * the text and seeds the favourite count, then asks whether the current user has favourited the
 * item. Both replies redraw the favourite button through showCollect. Comments are paged by
 * mOffset. Sending a comment posts SubmitCommentSuccess, and this screen's own handler then
 * reloads the list from offset 0. Reporting and favouriting are single calls whose success changes
 * only a toast or the button.
 */
package com.bralanor.look.main.descover.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.SubmitCommentSuccess;
import com.bralanor.look.main.descover.adapter.InformationDetailAdapter;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.CommentData;
import com.bralanor.look.main.descover.entity.InformationDetailData;
import com.bralanor.look.main.index.entity.CheckCollect;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.MImageGetter;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.InputUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资讯详情: one news article with its comments, a comment box, favourite and report. Comments,
 * favourites and reports use target type TYPE_NEWS.
 */
public class InformationDetailDelegate extends LatteDelegate implements View.OnClickListener {
    private static final String KEY_NEWS_ID = "KEY_NEWS_ID";
    /**
     * Public so other code can use the same target type. Here it is sent with the comment,
     * favourite and check-favourite calls.
     */
    public static final int TYPE_NEWS = 2;
    private static final int PAGE_SIZE = 10;
    /**
     * Report reasons; the reason at index i is sent as type i + 1.
     */
    private static final String[] REPORT_REASONS = new String[]{"内容不实", "低俗色情", "广告营销", "其他"};

    /**
     * -1 when no id argument was given. It is still sent in every request.
     */
    private long mNewsId;
    private TextView mTvNewsTitle;
    private TextView mTvInfo;
    private TextView mTvContent;
    private TextView mTvCollect;
    private TextView mTvNoComment;
    private TextView mTvMore;
    private EditText mEtComment;
    private RecyclerView mRvComment;
    private InformationDetailAdapter mAdapter;
    /**
     * Comments already shown, sent as the offset of the next page.
     */
    private int mOffset;
    /**
     * mIsCollect and mFavorNumber are the screen's own copy of the favourite state. showCollect
     * draws only from these two fields.
     */
    private boolean mIsCollect;
    private int mFavorNumber;

    public static InformationDetailDelegate newInstance(long newsId) {
        Bundle args = new Bundle();
        args.putLong(KEY_NEWS_ID, newsId);
        InformationDetailDelegate fragment = new InformationDetailDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_information_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Falls back to -1 when the fragment has no arguments or no id under KEY_NEWS_ID.
        mNewsId = getArguments() == null ? -1 : getArguments().getLong(KEY_NEWS_ID, -1);
        ImageView ivStart = rootView.findViewById(R.id.iv_start);
        ivStart.setVisibility(View.VISIBLE);
        ivStart.setImageResource(R.drawable.back_black);
        ivStart.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("资讯详情");
        mTvNewsTitle = rootView.findViewById(R.id.tv_news_title);
        mTvInfo = rootView.findViewById(R.id.tv_info);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mTvCollect = rootView.findViewById(R.id.tv_collect);
        mTvNoComment = rootView.findViewById(R.id.tv_no_comment);
        mTvMore = rootView.findViewById(R.id.tv_more);
        mEtComment = rootView.findViewById(R.id.et_comment);
        mRvComment = rootView.findViewById(R.id.rv_comment);
        mRvComment.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvComment.setNestedScrollingEnabled(false);
        // Starts empty. The first getComments reply replaces this list because mOffset is still 0
        // at that point.
        mAdapter = new InformationDetailAdapter(_mActivity, new ArrayList<CommentData>());
        mRvComment.setAdapter(mAdapter);
        mTvMore.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        rootView.findViewById(R.id.tv_send).setOnClickListener(this);
        rootView.findViewById(R.id.tv_report).setOnClickListener(this);
        // Must be registered before a comment can be sent, so that this screen receives its own
        // SubmitCommentSuccess. It is unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // The article and comment requests run at the same time, and either reply may arrive
        // first.
        getNewsDetail();
        getComments();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                pop();
                break;
            case R.id.tv_more:
                getComments();
                break;
            case R.id.tv_send:
                submitComment();
                break;
            case R.id.tv_collect:
                setCollect();
                break;
            case R.id.tv_report:
                new AlertDialog.Builder(_mActivity).setTitle("举报")
                        .setItems(REPORT_REASONS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog index starts at 0. Tapping the last reason, index 3,
                                // therefore sends report type 4.
                                report(which + 1);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    private void getNewsDetail() {
        RetrofitClient.getInstance().create(DiscApi.class).getNewsDetail(mNewsId)
                .enqueue(new Callback<InformationDetailData>() {
                    @Override
                    public void onResponse(Call<InformationDetailData> call, Response<InformationDetailData> response) {
                        // HttpUtil shows an error answer and this method stops there. An empty
                        // body also leaves the screen unchanged.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response) || response.body() == null) {
                            return;
                        }
                        InformationDetailData data = response.body();
                        mTvNewsTitle.setText(data.title);
                        // With a null cateName the line starts at "文/" and the author. Otherwise
                        // it reads category, two spaces, "文/", author, two spaces, then the text
                        // from getTime.
                        mTvInfo.setText((data.cateName == null ? "" : data.cateName + "  ")
                                + "文/" + data.author + "  " + data.getTime());
                        // Null content renders as empty text. MImageGetter receives the TextView
                        // and activity to supply images for the img tags in the HTML.
                        mTvContent.setText(Html.fromHtml(data.content == null ? "" : data.content,
                                new MImageGetter(mTvContent, _mActivity), null));
                        // The count comes from the article. At this point the button is drawn with
                        // whatever mIsCollect holds, which is false until checkCollect or
                        // setCollect changes it.
                        mFavorNumber = data.favorNumber;
                        showCollect();
                        // The favourite check starts only after the article has arrived, so a
                        // failed article request means no check is made.
                        checkCollect();
                    }

                    @Override
                    public void onFailure(Call<InformationDetailData> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * Loads the next page of comments from mOffset; an offset of 0 replaces the list.
     */
    private void getComments() {
        RetrofitClient.getInstance().create(DiscApi.class)
                .getComments(TYPE_NEWS, mNewsId, mOffset, PAGE_SIZE)
                .enqueue(new Callback<List<CommentData>>() {
                    @Override
                    public void onResponse(Call<List<CommentData>> call, Response<List<CommentData>> response) {
                        // On an error answer the list and offset stay as they were, so tapping
                        // "more" asks for the same page again.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        // A null body counts as an empty page. At offset 0 that clears the list
                        // and shows the no-comment note.
                        List<CommentData> comments = response.body() == null
                                ? new ArrayList<CommentData>() : response.body();
                        if (mOffset == 0) {
                            mAdapter.refreshAllDatas(comments);
                        } else {
                            mAdapter.addDatas(comments);
                        }
                        // The offset is taken from the adapter's size rather than added up. For
                        // example, a first page of 10 gives offset 10. A second page of 4 then
                        // gives 14 and hides "more".
                        mOffset = mAdapter.getItemCount();
                        // A full page may have more behind it.
                        mTvMore.setVisibility(comments.size() == PAGE_SIZE ? View.VISIBLE : View.GONE);
                        // The note shows only when the list holds no comments after this reply.
                        mTvNoComment.setVisibility(mOffset == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<CommentData>> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * An empty or blank comment is refused here and never sent.
     */
    private void submitComment() {
        final String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(getString(R.string.input_not_empty, "评论"));
            return;
        }
        // The comment is sent under the current user's id. The box is cleared later, in
        // onSubmitCommentSuccess, and only when the call succeeds.
        RetrofitClient.getInstance().create(DiscApi.class)
                .setComments(PersonalInfo.get().id, TYPE_NEWS, mNewsId, content)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        ToastUtils.showShort("评论成功");
                        // Every registered subscriber receives this event, this screen included,
                        // and its handler here clears the box and reloads the comments.
                        EventBus.getDefault().post(new SubmitCommentSuccess());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * A comment was sent: the box is cleared and the comments reload from the newest.
     */
    @Subscribe
    public void onSubmitCommentSuccess(SubmitCommentSuccess event) {
        mEtComment.setText("");
        InputUtil.hideSoftInput(_mActivity, mEtComment);
        // Resetting mOffset before the call sends the reply down the refreshAllDatas branch, so
        // the list is replaced rather than appended to.
        mOffset = 0;
        getComments();
    }

    private void checkCollect() {
        RetrofitClient.getInstance().create(DiscApi.class)
                .checkCollect(PersonalInfo.get().id, TYPE_NEWS, mNewsId)
                .enqueue(new Callback<CheckCollect>() {
                    @Override
                    public void onResponse(Call<CheckCollect> call, Response<CheckCollect> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response) || response.body() == null) {
                            return;
                        }
                        // The code field of CheckCollect is read as whether this user has already
                        // favourited the item.
                        mIsCollect = response.body().code;
                        showCollect();
                    }

                    @Override
                    public void onFailure(Call<CheckCollect> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * The server toggles the favourite, so a success flips the state and the count.
     */
    private void setCollect() {
        RetrofitClient.getInstance().create(DiscApi.class)
                .setCollect(PersonalInfo.get().id, TYPE_NEWS, mNewsId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        // The reply has no body, so the state is flipped locally. For example,
                        // favourited with a count of 5 becomes not favourited with a count of 4.
                        mIsCollect = !mIsCollect;
                        mFavorNumber += mIsCollect ? 1 : -1;
                        showCollect();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void showCollect() {
        // With mIsCollect true and a count of 12 the text reads "已收藏 12", and the selected state
        // follows the same flag.
        mTvCollect.setText((mIsCollect ? "已收藏 " : "收藏 ") + mFavorNumber);
        mTvCollect.setSelected(mIsCollect);
    }

    private void report(int type) {
        // Unlike the other calls, this one sends only the item id and the reason type, with no
        // user id.
        RetrofitClient.getInstance().create(DiscApi.class).report((int) mNewsId, type)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        // Success shows only a toast; nothing else on screen changes.
                        ToastUtils.showShort("举报成功");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }
}
