/*
 * Adds the signed-in user's token as a "token" request header, except when the URL contains
 * "user/" or PersonalInfo has no token.
 */
package com.bralanor.look.interceptor;

import android.text.TextUtils;

import com.bralanor.look.sign.entity.PersonalInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    private static final String SIGN_API_TAG = "user/";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean needToken = true;
        String url = request.url()
                .toString();
        // This is a substring match on the full URL, so .../api/user/login skips the header, and
        // so does any other path containing user/.
        if (url.contains(SIGN_API_TAG)) {
            needToken = false;
        }
        PersonalInfo info = PersonalInfo.get();
        if (needToken && info != null && !TextUtils.isEmpty(info.token)) {
            Request requestWithToken = request.newBuilder()
                    .addHeader("token", info.token)
                    .build();
            return chain.proceed(requestWithToken);
        }
        return chain.proceed(request);
    }
}
