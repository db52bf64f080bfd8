/*
 * Fills each coupon row in a list: the discount, name and validity text, plus a status label and
 * colour scheme. A coupon counts as usable only if it is both effective and unused. Usable coupons
 * get a drawable background and white text. Every other coupon gets a grey background and grey
 * text, with the status chosen in the order expired, not yet started, used.
 */
package com.bralanor.look.main.personal.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.personal.entity.MyCoupons;

import java.util.List;

public class MyCouponsAdapter extends CommonAdapter<MyCoupons> {

    public MyCouponsAdapter(Context context, List<MyCoupons> datas) {
        super(context, R.layout.item_my_coupons, datas);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(ViewHolder holder, int position, MyCoupons myCoupons) {
        ConstraintLayout clContent = holder.getView(R.id.cl_content);
        TextView mTvDiscount = holder.getView(R.id.tv_discount);
        TextView mTvName = holder.getView(R.id.tv_name);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvStatus = holder.getView(R.id.tv_status);

        // Multiplies by 10 and keeps one decimal. For example, discount 0.85 shows "8.5折" and 0.9
        // shows "9.0折". Formatting uses the default locale.
        mTvDiscount.setText(String.format("%.1f折", myCoupons.discount * 10));
        mTvName.setText(myCoupons.name);
        mTvTime.setText("有效期：" + myCoupons.effectiveTime);

        // Both conditions must hold. An effective coupon that has been used goes to the grey
        // branch.
        if (myCoupons.isEffective() && myCoupons.isUnUse()) {
            //可使用的优惠券
            clContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_arc_my_coupons));
            mTvDiscount.setTextColor(ResourceUtil.getColor(R.color.white));
            mTvName.setTextColor(ResourceUtil.getColor(R.color.white));
            mTvTime.setTextColor(ResourceUtil.getColor(R.color.white));
            mTvStatus.setTextColor(ResourceUtil.getColor(R.color.colorff5a74));
            mTvStatus.setText("未使用");
        } else {
            //不可使用的优惠券
            clContent.setBackgroundColor(ResourceUtil.getColor(R.color.colordadada));
            mTvDiscount.setTextColor(ResourceUtil.getColor(R.color.color666666));
            mTvName.setTextColor(ResourceUtil.getColor(R.color.color666666));
            mTvTime.setTextColor(ResourceUtil.getColor(R.color.color666666));
            mTvStatus.setTextColor(ResourceUtil.getColor(R.color.color999999));
            // Expiry is checked first, so a coupon that is both expired and used shows as expired.
            if (myCoupons.isExpired()) {
                mTvStatus.setText("已过期");
            } else if (myCoupons.isNonArrival()) {
                mTvStatus.setText("使用期未到");
            } else {
                // This is reached when the coupon is neither expired nor not yet started. The used
                // label is set only when isUnUse is false.
                if (!myCoupons.isUnUse()) {
                    mTvStatus.setText("已使用");
                }
            }
        }
    }
}
