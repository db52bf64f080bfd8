/*
 * Shows a centred dialog with one day's vision readings for the left and right eye. getInstance
 * stores the time and both readings in the arguments Bundle. onCreate copies them into fields
 * before onCreateDialog reads them. onCreateDialog builds the view, fills the title from the time
 * and the two readings, and sizes the window. The confirm button is the only in-dialog control,
 * and it simply dismisses.
 */
package com.bralanor.look.main.personal.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralanor.look.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EyeDegreeFragment extends DialogFragment {

    /**
     * Public and not final, so any code can reassign this tag.
     */
    public static String TAG = "EyeDegreeFragment";
    private static final String KEY_TIME       = "KEY_TIME";
    private static final String KEY_LEFT_EYE   = "KEY_LEFT_EYE";
    private static final String KEY_RIGHT_EYE  = "KEY_RIGHT_EYE";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_left_eye_degree_num)
    TextView mTvLeftEye;

    @BindView(R.id.tv_right_eye_degree_num)
    TextView mTvRightEye;

    /**
     * The pattern wraps year, month and day digits in literal characters. It formats in the
     * device's default time zone, and mTime is read as epoch milliseconds.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日视力");

    private long  mTime;
    private float mLeftEye;
    private float mRightEye;

    /**
     * Values go into the arguments Bundle rather than straight into fields, so they survive when
     * the framework re-creates the fragment.
     */
    public static EyeDegreeFragment getInstance(long time, float leftEye, float rightEye) {
        EyeDegreeFragment fragment = new EyeDegreeFragment();
        Bundle            bundle   = new Bundle();
        bundle.putLong(KEY_TIME, time);
        bundle.putFloat(KEY_LEFT_EYE, leftEye);
        bundle.putFloat(KEY_RIGHT_EYE, rightEye);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all three fields stay 0: the title shows the epoch date and both
        // readings show "0.0°".
        if (getArguments() != null) {
            mTime = getArguments().getLong(KEY_TIME);
            mLeftEye = getArguments().getFloat(KEY_LEFT_EYE);
            mRightEye = getArguments().getFloat(KEY_RIGHT_EYE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout attributes are ignored.
        // Window sizing below takes over that job.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_eye_degree, null);
        ButterKnife.bind(this, view);
        mTvTitle.setText(mSimpleDateFormat.format(new Date(mTime)));
        // Float concatenation always keeps a decimal. For example, 5f shows as "5.0°" and 4.8f
        // shows as "4.8°".
        mTvLeftEye.setText(mLeftEye + "°");
        mTvRightEye.setText(mRightEye + "°");
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        // Touching outside does not close the dialog. The confirm button still does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        //给dialog设置宽度
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The horizontal padding is 16 raw pixels, not density-scaled units.
        window.getDecorView().setPadding(16, 0, 16, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // setAttributes must run after these assignments for the width and height to take effect.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @OnClick(R.id.btn)
    public void confirm() {
        dismiss();
    }
}
