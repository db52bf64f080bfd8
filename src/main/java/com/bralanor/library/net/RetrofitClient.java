/*
 * Lazily builds one OkHttpClient and one Retrofit from the configured API host and interceptors,
 * shared by every caller; String bodies are read as plain text and other types as JSON through
 * Gson.
 */
package com.bralanor.library.net;

import android.os.Handler;
import android.os.Looper;

import com.bralanor.library.app.ConfigKeys;
import com.bralanor.library.app.Latte;

import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit for the configured API host, with the configured interceptors; callbacks
 * run on the main thread.
 */
public final class RetrofitClient {

    /**
     * Nothing here is built until getInstance or cancelAll first touches the holder, so the
     * configuration must be complete by then; later changes are not picked up.
     */
    private static final class Holder {
        private static final OkHttpClient CLIENT = client();
        /**
         * Retrofit needs a non-null host ending in "/". Converters are tried in order, so scalars
         * take String and Gson takes the rest, and callbacks are posted to the main looper.
         */
        private static final Retrofit RETROFIT = new Retrofit.Builder()
                .baseUrl((String) Latte.getConfiguration(ConfigKeys.API_HOST))
                .client(CLIENT)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        private static OkHttpClient client() {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            final ArrayList<Interceptor> interceptors = Latte.getConfiguration(ConfigKeys.INTERCEPTOR);
            // Added as application interceptors, in the order they were configured.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            return builder.build();
        }
    }

    public static Retrofit getInstance() {
        return Holder.RETROFIT;
    }

    /** Cancels every queued and running call. */
    public static void cancelAll() {
        Holder.CLIENT.dispatcher().cancelAll();
    }
}
