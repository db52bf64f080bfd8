/*
 * Shows a two-button confirmation dialog. The message and the two button labels are passed in
 * through the fragment arguments and copied into fields in onCreate, and onCreateDialog then
 * builds the AlertDialog from those fields. Both buttons report to one listener that the caller
 * sets after construction. That listener lives only in a field: it is cleared on detach and is not
 * restored when the fragment is recreated.
 */
package com.bralanor.look.main.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Argument keys. newInstance writes them and onCreate reads them, so both sides must use these
     * same constants.
     */
    private static final String PARAM_MSG = "param2";
    private static final String PARAM_POSITIVE_TXT = "param3";
    private static final String PARAM_NEGATIVE_TXT = "param4";

    public static String TAG = AlertDialogFragment.class.getSimpleName();

    private String mMsg;
    private String mPositiveTxt;
    private String mNegitiveTxt;

    private OnFragmentInteractionListener mListener;

    public AlertDialogFragment() {
    }

    public static AlertDialogFragment newInstance(String msg, String positiveTxt,String negative) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_MSG, msg);
        args.putString(PARAM_POSITIVE_TXT, positiveTxt);
        args.putString(PARAM_NEGATIVE_TXT, negative);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this before showing the dialog. The listener is held only in this field and is never
     * written to the arguments.
     */
    public void setListener(OnFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMsg = getArguments().getString(PARAM_MSG);
            mPositiveTxt = getArguments().getString(PARAM_POSITIVE_TXT);
            mNegitiveTxt = getArguments().getString(PARAM_NEGATIVE_TXT);
        }
    }

    /**
     * Both buttons forward to the same callback, so the listener tells them apart by which. That
     * is the platform's DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE constant.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMsg)
                .setPositiveButton(mPositiveTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener (recreated and not set again) the click only closes it.
                        if (mListener != null) mListener.onFragmentInteraction(dialog, which);
                    }
                })
                .setNegativeButton(mNegitiveTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) mListener.onFragmentInteraction(dialog, which);
                    }
                });
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops the dialog from calling back into a host that is
        // gone. Any later click then only closes the dialog.
        mListener= null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(DialogInterface dialog, int which);
    }
}
