/*
 * Shows either the registration agreement or the privacy policy in a dialog, chosen by the type
 * passed to getInstance. onCreate reads the arguments. onCreateView then binds the views, sets the
 * button label and the title, and fetches both texts in one request, showing whichever matches the
 * type. Pressing the button flips the local flag, posts an AgreeOrNot event and closes the dialog,
 * while the close icon only closes it.
 */
package com.bralanor.look.sign.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.sign.bean.AgreeOrNot;
import com.bralanor.look.sign.bean.Protocol;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgreementDialogFragment extends DialogFragment {

    public static final String TAG = "AgreementDialogFragment";

    /**
     * Values for the type argument; TYPE_PROTOCOL is also used when no type is given.
     */
    public static final int TYPE_PROTOCOL = 1;
    public static final int TYPE_PRIVACY = 2;
    private static final String KEY_IS_AGREE = "KEY_IS_AGREE";
    public static final String TYPE_INDEX = "type_index";

    private boolean mIsAgree;

    @BindView(R.id.btn)
    AppCompatButton mBtn;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_content)
    TextView mContent;

    private int mType = TYPE_PROTOCOL;

    /**
     * Use this factory rather than the constructor, so the flag and the type live in the arguments
     * Bundle and survive re-creation of the fragment.
     */
    public static AgreementDialogFragment getInstance(boolean isAgree, int type) {
        AgreementDialogFragment dialog = new AgreementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_AGREE, isAgree);
        bundle.putInt(TYPE_INDEX, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsAgree = getArguments().getBoolean(KEY_IS_AGREE);
            // A missing type falls back to TYPE_PROTOCOL, and any value other than TYPE_PROTOCOL
            // later shows the privacy text.
            mType = getArguments().getInt(TYPE_INDEX, TYPE_PROTOCOL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_agreement, container, false);
        // Must come before the text setters, because it assigns mBtn, mTitle and mContent.
        ButterKnife.bind(this, view);
        if (mIsAgree) {
            mBtn.setText("已同意协议");
        }
        if (mType == TYPE_PROTOCOL) {
            mTitle.setText("用户注册协议");
        } else {
            mTitle.setText("软件隐私协议");
        }
        // A single getPrivacy response carries both texts, so either type reads the field it needs
        // from the same result.
        MyApi api = RetrofitClient.getInstance().create(MyApi.class);
        api.getPrivacy().enqueue(new Callback<Protocol>() {
            @Override
            public void onResponse(Call<Protocol> call, Response<Protocol> response) {
                Protocol p = response.body();
                // error responses carry no body
                if (p == null) {
                    return;
                }
                if (mType == TYPE_PROTOCOL) {
                    mContent.setText(p.protocol);
                } else {
                    mContent.setText(p.privacy);
                }
            }

            // On failure the content view keeps whatever text the layout gave it.
            @Override
            public void onFailure(Call<Protocol> call, Throwable t) {

            }
        });
        return view;
    }

    @OnClick({R.id.btn, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                mIsAgree = !mIsAgree;
                EventBus.getDefault().post(new AgreeOrNot(true));
                // falls through to dismiss
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
