/*
 * A page that takes an activation code, either prefilled from a scan or typed in, and sends it
 * with the signed-in user's id. The outcome text goes both to the result line and to a toast. On
 * success it posts UpdatePersonInfo on the EventBus. The static sFromFlag is shared with whoever
 * starts the scan: it must be set before this page binds, because binding reads it for the title
 * and clears it.
 */
package com.bralanor.look.active;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.UpdatePersonInfo;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.InputUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 激活账号: enters, or confirms a scanned, activation/invite code and submits it with
 * MyApi.setInviteCode. The server's answer is shown on the page; a refused code changes nothing.
 */
public class ActiveCodeDelegate extends LatteDelegate {
    /**
     * 1 when the page comes from a scan started on the personal tab. It is read once, when the
     * page is bound, and then reset.
     */
    public static int sFromFlag = 0;
    /**
     * Argument key for the scanned code; a null value is stored as is and means the field starts
     * empty.
     */
    private static final String KEY_CODE = "KEY_CODE";

    private EditText mEtCode;
    private TextView mTvResult;

    /** code is the scanned text, or null to type one in. */
    public static ActiveCodeDelegate newInstance(String code) {
        Bundle args = new Bundle();
        args.putString(KEY_CODE, code);
        ActiveCodeDelegate fragment = new ActiveCodeDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_active_code;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
        final ImageView back = rootView.findViewById(R.id.iv_start);
        back.setImageResource(R.drawable.back_black);
        back.setOnClickListener(v -> pop());
        // Arguments may be absent if the delegate was not built through newInstance; the page then
        // behaves as for a typed code.
        final String code = getArguments() == null ? null : getArguments().getString(KEY_CODE);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(sFromFlag == 1 && code != null
                ? R.string.personal_scan_active : R.string.personal_active);
        // Cleared right after use so a later page opened for typing shows the plain title. For
        // example, a scan sets 1, this page reads 1 and shows the scan title, and the next open
        // reads 0.
        sFromFlag = 0;
        mEtCode = rootView.findViewById(R.id.et_code);
        mTvResult = rootView.findViewById(R.id.tv_result);
        if (code != null) {
            // Trimmed to drop whitespace around the scanned text; submit trims again, which also
            // covers typed input.
            mEtCode.setText(code.trim());
        }
        rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        final String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.input_not_empty, "激活码");
            return;
        }
        // The keyboard is hidden before the loader covers the page.
        InputUtil.hideSoftInput(_mActivity, mEtCode);
        LookLoader.show(_mActivity);
        // The user id is read from PersonalInfo.get() at submit time, so a signed-in account must
        // already be stored.
        RetrofitClient.getInstance().create(MyApi.class).setInviteCode(PersonalInfo.get().id, code)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        LookLoader.dismiss();
                        // getErrorResponse gives null for a successful response. Otherwise the
                        // server's message is shown, or the generic failure text when the message
                        // is missing.
                        final HttpUtil.ErrorResponse error = HttpUtil.getErrorResponse(response);
                        if (error != null) {
                            showResult(error.msg != null ? error.msg : _mActivity.getString(R.string.personal_active_fail));
                            return;
                        }
                        // The personal tab reloads the profile and with it the activation status.
                        EventBus.getDefault().post(new UpdatePersonInfo());
                        showResult(_mActivity.getString(R.string.personal_active_success));
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Transport failures such as no network end here; the loader is dismissed
                        // first on both paths so it does not stay up.
                        LookLoader.dismiss();
                        showResult(_mActivity.getString(R.string.net_error));
                    }
                });
    }

    /**
     * The text stays on the page after the toast fades.
     */
    private void showResult(String msg) {
        mTvResult.setText(msg);
        ToastUtils.showLong(msg);
    }
}
