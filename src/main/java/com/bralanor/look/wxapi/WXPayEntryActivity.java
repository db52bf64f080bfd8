package com.bralanor.look.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralanor.library.app.ConfigKeys;
import com.bralanor.library.app.Latte;
import com.bralanor.look.eventbus.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this activity with the answer to a payment. It posts a WXPayResult (0 paid,
 * 1 cancelled, 2 failed) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = Latte.getConfiguration(ConfigKeys.WE_CHAT_APP_ID);
        mApi = WXAPIFactory.createWXAPI(this, appId);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent that carries no WeChat answer has nothing to report.
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPayResult result = new WXPayResult();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            result.mResult = WXPayResult.PAY_SUCCESS;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            result.mResult = WXPayResult.PAY_CANCEL;
        } else {
            result.mResult = WXPayResult.PAY_FAIL;
        }
        EventBus.getDefault().post(result);
        finish();
    }
}
