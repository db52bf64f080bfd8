/*
 * Watches HTTP responses for a session failure: after the request proceeds, checkAuthResponse
 * reads text-like bodies (see isBodyText) and, when the JSON's top-level "code" is 203, calls
 * RetrofitClient.cancelAll and hands the activity stored in the Latte configuration to
 * HttpUtil.logoutInSecondUi. Reading consumes the body, so a copy of the response is returned with
 * a body rebuilt from the read text.
 */
package com.bralanor.look.interceptor;

import android.app.Activity;

import com.bralanor.library.app.ConfigKeys;
import com.bralanor.library.app.Latte;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.utils.HttpUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CheckAuthInterceptor implements Interceptor {

    private static final String CODE = "code";

    private static final String CODE_FIELD = "\"code\":";

    private static final int AUTHOR_FAIL_CODE = 203;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return checkAuthResponse(response);
    }

    private Response checkAuthResponse(Response response) {
        ResponseBody body = response.newBuilder().build()
                .body();
        if (body == null) return response;
        MediaType type = body.contentType();
        if (type != null && isBodyText(type)) {
            String responseBodyString = "";
            try {
                responseBodyString = body.string();
                // A substring test comes before parsing, so only text containing the literal
                // "code": reaches JSONObject; parse errors land in the catch.
                if (responseBodyString.contains(CODE_FIELD)) {
                    JSONObject jsonObject = new JSONObject(responseBodyString);
                    if (jsonObject.getInt(CODE) == AUTHOR_FAIL_CODE) {
                        RetrofitClient.cancelAll();
                        HttpUtil.logoutInSecondUi((Activity) Latte.getConfiguration(ConfigKeys.ACTIVITY));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // body.string() reads and closes the stream, so later readers need this new body made
            // from the same text.
            ResponseBody responseBody = ResponseBody.create(type, responseBodyString);
            return response.newBuilder().body(responseBody).build();
        }
        return response;
    }

    private boolean isBodyText(MediaType type) {
        if (type.type().equals("text")) {
            return true;
        }
        if (type.subtype().equals("json")
                || type.subtype().equals("xml")
                || type.subtype().equals("html")
                || type.subtype().equals("webviewhtml")) {
            return true;
        } else {
            return false;
        }
    }
}
