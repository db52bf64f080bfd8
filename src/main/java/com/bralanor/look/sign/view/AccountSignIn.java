/*
 * Password sign-in page. inflate builds the view and keeps its phone and password fields. login
 * validates them, shows the loader and sends an asynchronous login request whose reply goes to
 * SignView.response. Sign-up and forgot-password taps are forwarded to the OnViewClick passed in.
 * inflate must run before login, because the checks read the fields it sets.
 */
package com.bralanor.look.sign.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.constant.Constants;
import com.bralanor.look.listener.OnViewClick;
import com.bralanor.look.sign.api.SignApi;
import com.bralanor.look.sign.entity.PersonalInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSignIn extends SignView {
  private AppCompatEditText mEtPhone, mEtPassWord;
  private OnViewClick mClick;

  public AccountSignIn(Context context, OnSignListener listener, OnViewClick click) {
    super(context, listener);
    mClick = click;
  }

  @Override
  public View inflate() {
    View view = View.inflate(mContext, R.layout.item_vp_sign, null);
    mEtPhone = view.findViewById(R.id.et_phone_sign_in);
    mEtPassWord = view.findViewById(R.id.et_password);
    // Both links pass their own view to the same handler, so the receiver can tell them apart by
    // that view.
    view.findViewById(R.id.tv_sign_up).setOnClickListener(v -> mClick.click(v));
    view.findViewById(R.id.tv_forget_psw).setOnClickListener(v -> mClick.click(v));
    return view;
  }

  @Override
  public void login() {
    // The loader is shown only after validation passes, so a failed check leaves no dialog to
    // dismiss.
    if (check4SignIn()) {
      show();
      gotoSignIn();
    }
  }

  private boolean check4SignIn() {
    // The phone is checked first; a bad phone shows a toast and returns before the password is
    // looked at.
    if (!RegexUtils.isMobileSimple(mEtPhone.getText())) {
      ToastUtils.showLong(R.string.pls_input_correct, "手机号");
      return false;
    }
    if (TextUtils.isEmpty(mEtPassWord.getText())) {
      ToastUtils.showLong(R.string.input_not_empty, "密码");
      return false;
    }
    return true;
  }

  private void gotoSignIn() {
    RetrofitClient.getInstance().create(SignApi.class).login(mEtPhone.getText().toString(), mEtPassWord.getText().toString(),
        Constants.DEVICE, 0).enqueue(new Callback<PersonalInfo>() {
      @Override
      public void onResponse(Call<PersonalInfo> call, Response<PersonalInfo> response) {
        response(response);
      }

      @Override
      public void onFailure(Call<PersonalInfo> call, Throwable t) {
        // A network failure shows a fixed login-failed toast. The loader is closed here because
        // SignView.response is not reached on this path.
        dismiss();
        ToastUtils.showLong("登录失败");
      }
    });
  }
}
