/*
 * One screen for two flows, picked once from the intent extra: registration, with an optional
 * invite code and agreement, or password reset. Both flows check the phone, request an SMS code
 * through sendCode, then submit the form. Every server call reports through the inner Reply
 * callback, which shows the server message or a done text and may close the screen. Agreement
 * state arrives as an AgreeOrNot event, so the EventBus register in onCreate is paired with the
 * unregister in onDestroy.
 */
package com.bralanor.look.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.constant.Constants;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.sign.api.SignApi;
import com.bralanor.look.sign.bean.AgreeOrNot;
import com.bralanor.look.sign.dialog.AgreementDialogFragment;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration, or with KEY_FIND_PASSWORD a new password for a phone: both confirm the phone with
 * an SMS code.
 */
public class SignUpActivity extends AppCompatActivity {
    public static final String KEY_FIND_PASSWORD = "find_password";
    /**
     * Optional extra that prefills the phone field; with no extra, setText gets null and the field
     * stays empty.
     */
    public static final String KEY_PHONE = "phone";
    /** smsType of users/sms: 1 registration, 3 password recovery (2 is the SMS sign-in). */
    private static final int SMS_TYPE_REG = 1;
    private static final int SMS_TYPE_FIND_PASSWORD = 3;

    private boolean mFindPassword;
    /**
     * Starts false, so registration is refused until an AgreeOrNot event with isAgree true
     * arrives; a later false event takes the consent back.
     */
    private boolean mIsAgree = false;
    private EditText mEtPhone, mEtCode, mEtPassword, mEtInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mFindPassword = getIntent().getBooleanExtra(KEY_FIND_PASSWORD, false);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_auth_code);
        mEtPassword = findViewById(R.id.et_password);
        mEtInviteCode = findViewById(R.id.et_invite_code);
        mEtPhone.setText(getIntent().getStringExtra(KEY_PHONE));
        final TextView submit = findViewById(R.id.btn);
        ((TextView) findViewById(R.id.tv_title)).setText(mFindPassword ? R.string.find_password : R.string.sign_up);
        submit.setText(mFindPassword ? R.string.find_password : R.string.sign_up);
        // Reset mode hides the invite code and agreement, and submit skips the agreement check in
        // this mode.
        if (mFindPassword) {
            mEtInviteCode.setVisibility(TextView.GONE);
            findViewById(R.id.ll_agreement).setVisibility(TextView.GONE);
        }
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_auth_code).setOnClickListener(v -> sendCode());
        // The dialog is opened with the current agreement state, so it can show it.
        findViewById(R.id.tv_protocol).setOnClickListener(v -> AgreementDialogFragment
                .getInstance(mIsAgree, AgreementDialogFragment.TYPE_PROTOCOL).show(getSupportFragmentManager(), AgreementDialogFragment.TAG));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> AgreementDialogFragment
                .getInstance(mIsAgree, AgreementDialogFragment.TYPE_PRIVACY).show(getSupportFragmentManager(), AgreementDialogFragment.TAG));
        submit.setOnClickListener(v -> submit());
        // Registered for the activity's whole life, including while it is in the background, so an
        // event posted then still updates mIsAgree.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onAgree(AgreeOrNot event) {
        mIsAgree = event.isAgree;
    }

    private void sendCode() {
        // isMobileSimple checks only the basic mobile-number shape; the field name is filled into
        // the toast's format string.
        if (!RegexUtils.isMobileSimple(mEtPhone.getText())) {
            ToastUtils.showLong(R.string.pls_input_correct, "手机号");
            return;
        }
        LookLoader.show(this);
        // smsType follows the mode: 3 in reset mode, 1 otherwise. Success only toasts, and the
        // screen stays open so the code can be typed.
        RetrofitClient.getInstance().create(SignApi.class)
                .sms(mEtPhone.getText().toString(), mFindPassword ? SMS_TYPE_FIND_PASSWORD : SMS_TYPE_REG)
                .enqueue(new Reply<Void>(R.string.auth_code_sent));
    }

    private void submit() {
        // The checks run in this order and stop at the first failure, one toast each. For example,
        // an empty code and an empty password report only the code.
        if (!RegexUtils.isMobileSimple(mEtPhone.getText())) {
            ToastUtils.showLong(R.string.pls_input_correct, "手机号");
        } else if (TextUtils.isEmpty(mEtCode.getText())) {
            ToastUtils.showLong(R.string.input_not_empty, "验证码");
        } else if (TextUtils.isEmpty(mEtPassword.getText())) {
            ToastUtils.showLong(R.string.input_not_empty, "密码");
        } else if (!mFindPassword && !mIsAgree) {
            ToastUtils.showLong(R.string.pls_agree);
        } else {
            LookLoader.show(this);
            // Values are sent as typed, with no trimming.
            final String phone = mEtPhone.getText().toString();
            final String password = mEtPassword.getText().toString();
            final String code = mEtCode.getText().toString();
            if (mFindPassword) {
                RetrofitClient.getInstance().create(MyApi.class).findPwd(phone, password, code)
                        .enqueue(new Reply<Void>(R.string.password_changed, true));
            } else {
                // An empty invite code is passed as null rather than as an empty string.
                final String inviteCode = mEtInviteCode.getText().toString();
                // Besides the form fields, it sends Constants.DEVICE and a fixed 0 as the last
                // argument.
                RetrofitClient.getInstance().create(SignApi.class).reg(phone, password, code,
                        TextUtils.isEmpty(inviteCode) ? null : inviteCode, Constants.DEVICE, 0)
                        .enqueue(new Reply<>(R.string.sign_up_success, true));
            }
        }
    }

    /** Shows the server's message on an error, else the done text, and closes the screen if asked. */
    private class Reply<T> implements Callback<T> {
        /**
         * String resource toasted on success.
         */
        private final int mDoneText;
        /**
         * True for the final submits, so the screen closes after success; false for the code
         * request.
         */
        private final boolean mFinish;

        Reply(int doneText) {
            this(doneText, false);
        }

        Reply(int doneText, boolean finish) {
            mDoneText = doneText;
            mFinish = finish;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // The loader shown before each call is dismissed first on both outcomes.
            LookLoader.dismiss();
            final HttpUtil.ErrorResponse errorResponse = HttpUtil.getErrorResponse(response);
            if (errorResponse != null) {
                // On a server error the screen stays open so the input can be corrected.
                ToastUtils.showLong(errorResponse.msg);
            } else {
                ToastUtils.showLong(mDoneText);
                if (mFinish) {
                    // Closes SignUpActivity itself, since Reply is an inner class of it.
                    finish();
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            LookLoader.dismiss();
            ToastUtils.showLong(R.string.net_error);
        }
    }
}
