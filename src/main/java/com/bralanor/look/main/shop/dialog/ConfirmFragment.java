/*
 * Shows a centered confirmation dialog with caller-supplied text and one button. getInstance packs
 * the text and an integer code into the arguments. onCreate restores them, and onCreateDialog
 * inflates the layout, binds it and sets the text. Pressing the button posts a ConfirmCode
 * carrying the code on the default EventBus and then closes the dialog. Any registered subscriber
 * learns from that code which confirmation was accepted. showAllowingStateLoss and
 * dismissAllowingStateLoss let the dialog open and close even after the host has saved its state.
 */
package com.bralanor.look.main.shop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.bralanor.look.eventbus.ConfirmCode;

import org.greenrobot.eventbus.EventBus;

public class ConfirmFragment extends DialogFragment {

    public static String TAG = "ConfirmFragment";

    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_CODE = "KEY_CODE";

    @BindView(R.id.tv_content)
    TextView mTvContent;

    private String mContent;
    /**
     * Echoed back unchanged in the ConfirmCode event so a subscriber can tell dialogs apart; it is
     * 0 if no arguments were set.
     */
    private int mCode;

    public static ConfirmFragment getInstance(String content, int code) {
        ConfirmFragment fragment = new ConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putInt(KEY_CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mContent = getArguments().getString(KEY_CONTENT);
            this.mCode = getArguments().getInt(KEY_CODE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        // This must run before mTvContent is used on the next line.
        ButterKnife.bind(this, rootView);

        mTvContent.setText(mContent);

        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(ConvertUtils.dp2px(40), 0, ConvertUtils.dp2px(40), 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;

    }

    /**
     * The commit does not throw if the host's state is already saved. In return, the added dialog
     * can be lost if that saved state is later restored.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.btn)
    public void confirm() {
        // The event is posted before the dialog is dismissed, carrying the mCode that was given to
        // getInstance.
        EventBus.getDefault().post(new ConfirmCode(mCode));
        dismissAllowingStateLoss();
    }

}
