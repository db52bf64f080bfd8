/*
 * Pops up a centred, full-width coupon dialog that shows the discount and a live countdown to the
 * coupon's end time. It has a button that passes its click to a caller-set callback, and a close
 * icon. The coupon arrives serialized through the arguments and is read in onCreate, before
 * onCreateDialog inflates and binds the layout. A CountDownTimer updates the remaining-time label
 * once a second and is cancelled in onDestroy. Every dismissal, by either control or otherwise,
 * posts a CouponsFragmentDismiss event on the default EventBus.
 */
package com.bralanor.look.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralanor.library.util.DateUtil;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.CouponsFragmentDismiss;
import com.bralanor.look.listener.OnViewClick;
import com.bralanor.look.main.index.entity.Coupons;

import org.greenrobot.eventbus.EventBus;

public class GetCouponFragment extends DialogFragment {
    public static String TAG = GetCouponFragment.class.getSimpleName();
    private static final String KEY_COUPONS = "KEY_COUPONS";
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.tv_remain_time)
    TextView mTvRemainTime;
    @BindView(R.id.view_get)
    View mViewGet;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    private Coupons mCoupons;
    /**
     * Set only when the coupon still has time left. It stays null for an already-expired coupon,
     * which is why onDestroy checks it before cancelling.
     */
    CountDownTimer mCountDownTimer;
    private OnViewClick mClick;

    public GetCouponFragment() {
    }

    public static GetCouponFragment getInstance(Coupons coupons) {
        GetCouponFragment fragment = new GetCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COUPONS, coupons);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCoupons = (Coupons) getArguments().getSerializable(KEY_COUPONS);
        }
    }

    public void setClick(OnViewClick click) {
        this.mClick = click;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_get_coupon, null);
        ButterKnife.bind(this, view);
        mTvDiscount.setText(mCoupons.discount + "折优惠券");
        //剩余时间
        if (mCoupons.effectiveEndTime - System.currentTimeMillis() <= 0) {
            mTvRemainTime.setText("已失效");
        } else {
            long remainTime = mCoupons.effectiveEndTime - System.currentTimeMillis();
            // Counts down the remaining span in 1000 ms steps. For an end 90,000 ms away it
            // formats about 90 values through DateUtil.getRemainTimeStr, then onFinish switches to
            // the same expired text used above.
            mCountDownTimer = new CountDownTimer(remainTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvRemainTime.setText(DateUtil.getRemainTimeStr(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    mTvRemainTime.setText("已失效");
                }
            };
            mCountDownTimer.start();
        }
        mViewGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes whether or not a callback has been set.
                GetCouponFragment.this.dismiss();
                if (mClick != null) {
                    mClick.click(view);
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetCouponFragment.this.dismiss();
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        // Touching outside does not close it. The zero decor padding together with MATCH_PARENT
        // width lets the content span the full screen width.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Stops further ticks so the timer no longer writes to the label of a destroyed
            // dialog.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new CouponsFragmentDismiss());
    }
}
