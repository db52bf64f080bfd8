/*
 * Base for the sign-in pages. Subclasses supply inflate and login, wrap their requests in show and
 * dismiss of the shared loader, and pass login replies to response, which hands a successful
 * PersonalInfo to the OnSignListener.
 */
package com.bralanor.look.sign.view;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;

import retrofit2.Response;

public abstract class SignView {
  public static final int LOGIN_TYPE_SIGN = 0;
  public static final int LOGIN_TYPE_FAST = 1;
  protected Context mContext;
  protected OnSignListener mListener;

  public SignView(Context context, OnSignListener listener) {
    mContext = context;
    mListener = listener;
  }

  protected void show() {
    LookLoader.show(mContext);
  }

  protected void dismiss() {
    LookLoader.dismiss();
  }

  protected void response(Response<PersonalInfo> response) {
    // The loader is closed before any branch, so every reply, success or error, ends it.
    dismiss();
    HttpUtil.ErrorResponse errorResponse = HttpUtil.getErrorResponse(response);
    if (errorResponse != null) {
      ToastUtils.showLong(errorResponse.msg);
    } else {
      PersonalInfo info = response.body();
      // A reply with no error but an empty body is still treated as a failed login.
      if (info != null) {
        handLogin(info);
      } else {
        ToastUtils.showLong("登录失败");
      }
    }
  }

  protected void handLogin(PersonalInfo body) {
    mListener.sign(body);
  }

  public interface OnSignListener {
    void sign(PersonalInfo info);
  }

  public abstract void login();

  public abstract View inflate();
}
