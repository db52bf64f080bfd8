/*
 * The settings page. onBindView fills the static texts, such as the title and the installed
 * version name, and hooks the rows to the agreement dialogs, the version check and sign-out. It
 * then asks the server for the service phone and WeChat, which arrive later and fill two
 * TextViews. Sign-out shows a loader, tells the server, and hands over to
 * HttpUtil.logoutInSecondUi on any outcome.
 */
package com.bralanor.look.main.personal.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.SettingData;
import com.bralanor.look.sign.dialog.AgreementDialogFragment;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.VersionCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置: the service phone and WeChat, the two agreements, the version check and signing out.
 */
public class SettingDelegate extends LatteDelegate {

    /**
     * Found in onBindView and written only from the getSetting callback, so they must be set
     * before that request is sent.
     */
    private TextView mTvPhone;
    private TextView mTvWx;

    public static SettingDelegate newInstance() {
        return new SettingDelegate();
    }

    /**
     * Returns a layout resource id; the base delegate inflates it and passes the root to
     * onBindView.
     */
    @Override
    public Object setLayout() {
        return R.layout.delegate_setting;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
        final ImageView back = rootView.findViewById(R.id.iv_start);
        back.setImageResource(R.drawable.back_black);
        // pop() leaves this page and goes back to the delegate that started it.
        back.setOnClickListener(v -> pop());
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.personal_setting);
        mTvPhone = rootView.findViewById(R.id.tv_phone);
        mTvWx = rootView.findViewById(R.id.tv_wx);
        ((TextView) rootView.findViewById(R.id.tv_version)).setText(AppUtils.getAppVersionName());
        rootView.findViewById(R.id.tv_protocol).setOnClickListener(v -> showAgreement(AgreementDialogFragment.TYPE_PROTOCOL));
        rootView.findViewById(R.id.tv_privacy).setOnClickListener(v -> showAgreement(AgreementDialogFragment.TYPE_PRIVACY));
        rootView.findViewById(R.id.ll_version).setOnClickListener(v -> VersionCheck.check(_mActivity));
        rootView.findViewById(R.id.btn_logout).setOnClickListener(v -> logout());
        // Called last so that mTvPhone and mTvWx already exist when the response arrives.
        getSetting();
    }

    /** A signed-in user has agreed already, so the dialog's button reads as agreed. */
    private void showAgreement(int type) {
        // The true passed here is the agreed flag described above; type selects protocol or
        // privacy text.
        AgreementDialogFragment.getInstance(true, type).show(getFragmentManager(), AgreementDialogFragment.TAG);
    }

    private void getSetting() {
        RetrofitClient.getInstance().create(MyApi.class).getSetting().enqueue(new Callback<SettingData>() {
            @Override
            public void onResponse(Call<SettingData> call, Response<SettingData> response) {
                // HttpUtil handles and reports an error response; when it returns true nothing
                // here is updated.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                final SettingData data = response.body();
                // With an empty body the two texts keep what the layout gave them.
                if (data != null) {
                    mTvPhone.setText(data.phone);
                    mTvWx.setText(data.wx);
                }
            }

            // A failed request is silent, and the phone and WeChat rows simply stay unfilled.
            @Override
            public void onFailure(Call<SettingData> call, Throwable t) {
            }
        });
    }

    /** The local session is cleared whatever the server answers, so signing out always works. */
    private void logout() {
        // The loader is modal and not cancelable, so the user cannot act again while the request
        // is out.
        LookLoader.show(_mActivity);
        // The signed-in user's id from PersonalInfo names the session on the server.
        RetrofitClient.getInstance().create(MyApi.class).logout(PersonalInfo.get().id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The loader is closed before logoutInSecondUi so it is not left over the next
                // screen.
                LookLoader.dismiss();
                HttpUtil.logoutInSecondUi(_mActivity);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Same steps as a response, which is what lets sign-out finish when the network
                // fails.
                LookLoader.dismiss();
                HttpUtil.logoutInSecondUi(_mActivity);
            }
        });
    }
}
