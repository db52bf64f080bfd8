/*
 * Shows the two share targets in a bottom sheet and turns a tap into a ShareEvent on the default
 * EventBus. The sheet is closed before anything is posted, and the ShareEvent subscriber does the
 * actual sharing.
 */
package com.bralanor.look.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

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
        // No parent is passed here, because the whole view is handed to
        // BasicBottomDialogFragment.bottomDialog, which builds the dialog around it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_share, null);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_timeline).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return BasicBottomDialogFragment.bottomDialog(getActivity(), view);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet first. The cancel view posts nothing, so tapping it only
        // closes the sheet.
        dismiss();
        if (v.getId() == R.id.tv_share_wx) {
            EventBus.getDefault().post(new ShareEvent(ShareEvent.SHARE_WX));
        } else if (v.getId() == R.id.tv_share_timeline) {
            EventBus.getDefault().post(new ShareEvent(ShareEvent.SHARE_FD));
        }
    }
}
