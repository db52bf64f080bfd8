/*
 * Verification-code sign-in page. Tapping the code link validates the phone and requests an SMS;
 * on success the link is disabled and a 60-second countdown relabels it each second until it is
 * re-enabled. The login button validates the phone and the code, shows the loader and sends a
 * fast-login request whose reply is handled by SignView.response. Both requests run
 * asynchronously, and every callback path closes the loader.
 */
package com.bralanor.look.sign.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.constant.Constants;
import com.bralanor.look.sign.api.SignApi;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastSignIn extends SignView {
  private AppCompatEditText mEtPhoneFast, mEtAuthCode;
  private AppCompatTextView mTvAuthCode;

  public FastSignIn(Context context, OnSignListener listener) {
    super(context, listener);
  }

  @Override
  public View inflate() {
    View view = View.inflate(mContext, R.layout.item_vp_fast_sign, null);
    mEtPhoneFast = view.findViewById(R.id.et_phone_fast_sign_in);
    mEtAuthCode = view.findViewById(R.id.et_auth_code);
    mTvAuthCode = view.findViewById(R.id.tv_auth_code);
    mTvAuthCode.setOnClickListener(v -> onGetAuthCodeClick());
    return view;
  }

  private void onGetAuthCodeClick() {
    CharSequence charSequence = mEtPhoneFast.getText();
    // An invalid phone stops here, before the loader is shown or any request is sent.
    if (!RegexUtils.isMobileSimple(charSequence)) {
      ToastUtils.showLong(R.string.pls_input_correct, "手机号");
      return;
    }
    show();
    RetrofitClient.getInstance().create(SignApi.class).sms(charSequence.toString(), 2).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        dismiss();
        // onResponse also runs for error replies, so the reply is checked with HttpUtil first. An
        // error only shows its message and leaves the link enabled.
        HttpUtil.ErrorResponse errorResponse = HttpUtil.getErrorResponse(response);
        if (errorResponse != null) {
          ToastUtils.showLong(errorResponse.msg);
        } else {
          // Disabling the link blocks repeat SMS requests while the countdown runs.
          mTvAuthCode.setEnabled(false);
          mTvAuthCode.setText("已发送10s");
          mCountDownTimer.start();
        }
      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        dismiss();
        ToastUtils.showLong(R.string.net_error);
      }
    });
  }

  /**
   * The timer is created with the object, but it touches mTvAuthCode only once started. It is
   * started only from the SMS callback, which runs after inflate has set the field.
   */
  private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
      // Remaining time is shown in whole seconds by integer division; for example, 59400 ms left
      // shows 59s.
      mTvAuthCode.setText("已发送" + (millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
      // Re-enables the link so that a new code can be requested.
      mTvAuthCode.setEnabled(true);
      mTvAuthCode.setText(R.string.get_auth_code);
    }
  };

  @Override
  public void login() {
    if (check4FastSignIn()) {
      show();
      gotoSign();
    }
  }

  private void gotoSign() {
    RetrofitClient.getInstance().create(SignApi.class).fastlogin(mEtPhoneFast.getText().toString(),
        mEtAuthCode.getText().toString(), Constants.DEVICE, 0).enqueue(new Callback<PersonalInfo>() {
      @Override
      public void onResponse(Call<PersonalInfo> call, Response<PersonalInfo> response) {
        response(response);
      }

      @Override
      public void onFailure(Call<PersonalInfo> call, Throwable t) {
        dismiss();
        ToastUtils.showLong("登录失败");
      }
    });
  }

  private boolean check4FastSignIn() {
    if (!RegexUtils.isMobileSimple(mEtPhoneFast.getText())) {
      ToastUtils.showLong(R.string.pls_input_correct, "手机号");
      return false;
    }
    if (TextUtils.isEmpty(mEtAuthCode.getText())) {
      ToastUtils.showLong(R.string.input_not_empty, "验证码");
      return false;
    }
    return true;
  }
}
