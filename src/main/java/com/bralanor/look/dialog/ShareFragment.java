package com.bralanor.look.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralanor.look.R;
import com.bralanor.look.entity.ShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享: a bottom sheet offering WeChat chat or timeline; the choice goes out as a ShareEvent.
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener {
    public static String TAG = ShareFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_share, null);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_timeline).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_share_wx) {
            EventBus.getDefault().post(new ShareEvent(ShareEvent.SHARE_WX));
        } else if (v.getId() == R.id.tv_share_timeline) {
            EventBus.getDefault().post(new ShareEvent(ShareEvent.SHARE_FD));
        }
    }
}
