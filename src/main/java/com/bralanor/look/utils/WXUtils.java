package com.bralanor.look.utils;

import android.content.Context;

import com.bralanor.library.app.ConfigKeys;
import com.bralanor.library.app.Latte;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat checks asked through the WeChat SDK.
 */
public class WXUtils {

    public static boolean isWeChatAppInstalled(Context context) {
        String appId = Latte.getConfiguration(ConfigKeys.WE_CHAT_APP_ID);
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true).isWXAppInstalled();
    }
}
