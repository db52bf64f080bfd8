package com.bralanor.look.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.app.AccountManager;
import com.bralanor.look.activity.SignActivity;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import retrofit2.Response;

/**
 * Helpers that read a Retrofit error body as an ErrorResponse and report it to the user, plus the
 * forced logout used when the session is rejected.
 */
public class HttpUtil {
    public static final int RESPONSE_CODE_NO_ENOUGH_PACKET = 6001;
    public static final int RESPONSE_CODE_NO_ENOUGH_SCORE = 6101;
    /** Shown when an error body carries no readable message. */
    private static final String UNREADABLE_ERROR = "网络错误，返回错误参数有误";

    /**
     * Returns true only when there was an error body, after showing its msg in a long toast (or a
     * general error when it can't be read). Returns false for a null response or no error body.
     */
    public static boolean showErrorResponse(Response response) {
        if (response != null && response.errorBody() != null) {
            ErrorResponse errorResponse = getErrorResponse(response);
            ToastUtils.showLong(errorResponse != null && errorResponse.msg != null ? errorResponse.msg : UNREADABLE_ERROR);
            return true;
        }
        return false;
    }

    /**
     * Reads the error body and shows nothing; showErrorResponse shows what this reads. Returns null
     * when there is no error body or it cannot be read; a body that is no error message (a
     * gateway's page) gives the general network error.
     */
    public static ErrorResponse getErrorResponse(Response response) {
        if (response != null && response.errorBody() != null) {
            Gson gson = new Gson();
            String errorResponseStr;
            try {
                // An OkHttp response body can be read only once, so each helper consumes the error
                // body here and nothing else can read it afterwards.
                errorResponseStr = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                return gson.fromJson(errorResponseStr, ErrorResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ErrorResponse unreadable = new ErrorResponse();
                unreadable.msg = UNREADABLE_ERROR;
                return unreadable;
            }
        }
        return null;
    }

    /**
     * Any error body returns true. Code 103, or a body that cannot be read or parsed, logs the
     * user out and opens the sign-in screen instead of showing the message.
     */
    public static boolean showErrorResponseSecondUi(Activity activity,Response response) {
        if (response != null && response.errorBody() != null) {
            Gson gson = new Gson();
            String errorResponseStr = null;
            try {
                errorResponseStr = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ErrorResponse errorResponse = null;
            try {
                errorResponse = gson.fromJson(errorResponseStr, ErrorResponse.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
            // A null errorResponse, from a failed read or bad JSON, takes the logout branch just
            // like code 103.
            if (errorResponse != null && errorResponse.code != 103) {
                if (errorResponse.msg != null) {
                    ToastUtils.showLong(errorResponse.msg);
                } else {
                    ToastUtils.showLong(UNREADABLE_ERROR);
                }
            } else {
                ToastUtils.showShort("请重新登录");
                HttpUtil.logoutInSecondUi(activity);
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing without an activity, so no stored state is cleared either. Local account data
     * and the sign state are cleared before SignActivity starts, and the current activity is
     * finished.
     */
    public static void logoutInSecondUi(Activity activity) {
        if (activity != null) {
            PersonalInfo.clear();
            PaperUtil.removeToken();
            PaperUtil.clearFirstLogin();
            PaperUtil.clearHistory();
            AccountManager.setSignState(false);
            activity.startActivity(new Intent(activity, SignActivity.class));
            activity.finish();
        }
    }

    /**
     * Gson fills these fields from the JSON keys "code" and "msg". Missing keys leave 0 and null.
     */
    public static class ErrorResponse {
        public int code;
        public String msg;
    }
}
