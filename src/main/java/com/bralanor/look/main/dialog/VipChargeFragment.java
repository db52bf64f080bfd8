/*
 * Shows a centred, content-sized dialog built from the fragment_vip_charge layout. Its charge_now
 * view closes the dialog and then forwards the click to a callback set with setClick. It takes no
 * arguments, and its onCreate, onDestroy and onDismiss overrides only call through to
 * DialogFragment.
 */
package com.bralanor.look.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralanor.look.R;
import com.bralanor.look.listener.OnViewClick;

public class VipChargeFragment extends DialogFragment {
    public static String TAG = VipChargeFragment.class.getSimpleName();
    /**
     * Held only in this field, so a recreated fragment has no callback until setClick is called
     * again. The dialog still closes on click either way.
     */
    private OnViewClick mClick;

    public VipChargeFragment() {

    }

    public static VipChargeFragment getInstance() {
        return new VipChargeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setClick(OnViewClick click) {
        this.mClick = click;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_vip_charge, null);
        view.findViewById(R.id.charge_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipChargeFragment.this.dismiss();
                if (mClick != null) {
                    mClick.click(view);
                }
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        // Outside touches do not close it. With zero decor padding and WRAP_CONTENT in both
        // directions, the window takes the size of the inflated view.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
