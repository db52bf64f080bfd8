/*
 * Shows a centered dialog telling the user that their wallet balance or their points are too low,
 * and it does not close on an outside touch. The caller builds it through getInstance with a code.
 * The code travels in the arguments bundle. onCreate reads the code back, and onCreateDialog picks
 * one of two messages from it. Both buttons only close the dialog.
 */
package com.bralanor.look.main.shop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bralanor.look.R;

/**
 * 积分或余额不足，去充值提示框
 */

public class ConfirmChargeFragment extends DialogFragment {

    public static String TAG = "ConfirmChargeFragment";

    /**
     * Bundle key that getInstance writes the code under and onCreate reads it back from.
     */
    private static final String KEY_CATE = "KEY_CATE";

    @BindView(R.id.tv_content)
    TextView mTvContent;

    /**
     * Stays 0 when there are no arguments, so the dialog then shows the points message.
     */
    private int mCode; // 1 表示余额，否则表示积分

    /**
     * Keeping the code in the arguments rather than only in a field lets the fragment be rebuilt
     * with the same code when the system recreates it.
     */
    public static ConfirmChargeFragment getInstance(int code) {
        ConfirmChargeFragment fragment = new ConfirmChargeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mCode = getArguments().getInt(KEY_CATE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm_charge, null);
        // Binding has to come before the setText calls below, since mTvContent is null until then.
        ButterKnife.bind(this, rootView);

        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setCanceledOnTouchOutside(false);

        // Example: getInstance(1) shows the balance message, while 0, 2 or any other code shows
        // the points message.
        if (mCode == 1)
            mTvContent.setText("钱包余额不足");
        else
            mTvContent.setText("积分不足");

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Together with the MATCH_PARENT width below, the 40dp side padding leaves a gap at each
        // screen edge.
        window.getDecorView().setPadding(ConvertUtils.dp2px(40), 0, ConvertUtils.dp2px(40), 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;

    }

    /**
     * Neither button reports back to the caller which one was pressed; each only closes the
     * dialog.
     */
    @OnClick(R.id.btn_left)
    public void gotoCharge() {
        dismiss();
    }

    @OnClick(R.id.btn_right)
    public void confirm(View view) {
        dismiss();
    }

}
