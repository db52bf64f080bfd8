package com.bralanor.look.utils;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.app.ConfigKeys;
import com.bralanor.library.app.Latte;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends shares and payments to WeChat through its SDK, registered with the configured app id.
 */
public class ShareHelper {
    private static final int THUMB_SIZE = 150;
    private static IWXAPI sApi;

    private static IWXAPI getApi() {
        if (sApi == null) {
            String appId = Latte.getConfiguration(ConfigKeys.WE_CHAT_APP_ID);
            sApi = WXAPIFactory.createWXAPI(Latte.getApplicationContext(), appId, true);
            sApi.registerApp(appId);
        }
        return sApi;
    }

    /**
     * Hands the request (a share or a PayReq) to WeChat; false when the SDK refuses it, e.g.
     * without WeChat on the device.
     */
    public static boolean sendReq(BaseReq req) {
        return getApi().sendReq(req);
    }

    /**
     * Shares the picture with the title to a chat, or to the timeline (朋友圈); the title alone
     * while the picture is still missing.
     */
    public static void shareToWx(Bitmap bitmap, String title, boolean toTimeline) {
        WXMediaMessage msg;
        if (bitmap != null) {
            msg = new WXMediaMessage(new WXImageObject(bitmap));
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        } else {
            msg = new WXMediaMessage(new WXTextObject(title));
        }
        msg.title = title;
        msg.description = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!sendReq(req)) {
            ToastUtils.showShort(getApi().isWXAppInstalled() ? "分享失败" : "未发现微信");
        }
    }
}
