// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a centred row of
// hollow dots with a filled dot that follows the pager; tapping dot i reports onClick(i).
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius, mSpacing;
    private int mCount, mPosition;
    private float mOffset;
    private OnCircleClickListener mListener;

    public CircleNavigator(Context context) {
        super(context);
        mRadius = UIUtil.dip2px(context, 3);
        mSpacing = UIUtil.dip2px(context, 8);
        mPaint.setStrokeWidth(UIUtil.dip2px(context, 1));
    }

    public void setCircleCount(int circleCount) {
        mCount = circleCount;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mPaint.setColor(circleColor);
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mListener = listener;
    }

    private float centerX(int i) {
        return getWidth() / 2f + (i - (mCount - 1) / 2f) * (2 * mRadius + mSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mCount; i++) canvas.drawCircle(centerX(i), y, mRadius, mPaint);
        if (mCount == 0) return;
        mPaint.setStyle(Paint.Style.FILL);
        float x = centerX(mPosition), next = mPosition + 1 < mCount ? centerX(mPosition + 1) : x;
        canvas.drawCircle(x + (next - x) * mOffset, y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mCount == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mCount; i++)
                if (Math.abs(centerX(i) - event.getX()) < Math.abs(centerX(nearest) - event.getX())) nearest = i;
            mListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    /** The filled dot follows onPageScrolled, which the pager reports for every move. */
    @Override
    public void onPageSelected(int position) {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
