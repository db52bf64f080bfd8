// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line chart view. It draws each data
// set as a straight or cubic line with optional circles, values and fill, the left y axis and the x
// axis with labels from their formatters and (dashed) grid lines, or the no-data text when empty. A
// tap reports the nearest drawn entry (the object that was added) to the value-selected listener.
// No zoom/pan, legend, description or right-axis labels are drawn.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.TreeSet;

public class LineChart extends View {
    private static final int Y_LABELS = 5, MAX_X_LABELS = 6;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mContent = new RectF();
    private final float mDp;
    private LineData mData;
    private OnChartValueSelectedListener mListener;
    private String mNoDataText = "No chart data available.";
    /**
     * The grid background is on by default in this stub; in MPAndroidChart it stays off until
     * setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true, mTouchEnabled = true;
    private float mPhaseX = 1, mMinX, mMaxX, mMinY, mMaxY, mDownX, mDownY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mText.setTextSize(10 * mDp);
        mText.setColor(Color.DKGRAY);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** The chart shows all of its data at once (no zoom), so there is nothing to drag. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(LineData data) {
        mData = data;
        // setData and notifyDataSetChanged redraw at once in this stub, while in MPAndroidChart
        // the caller also has to call invalidate() before the change shows.
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Finds the value bounds and the plot area; false when there is nothing to draw. */
    private boolean measureChart() {
        mMinX = mMinY = Float.MAX_VALUE;
        mMaxX = mMaxY = -Float.MAX_VALUE;
        if (mData != null) for (ILineDataSet set : mData.getDataSets()) for (Entry e : set.getValues()) {
            mMinX = Math.min(mMinX, e.getX());
            mMaxX = Math.max(mMaxX, e.getX());
            mMinY = Math.min(mMinY, e.getY());
            mMaxY = Math.max(mMaxY, e.getY());
        }
        if (mMinX > mMaxX) return false;
        if (mMaxX == mMinX) mMaxX = mMinX + Math.max(1, Math.ulp(mMinX));   // +1 alone is lost on a time in ms
        float space = mMaxY == mMinY ? 1 : (mMaxY - mMinY) * 0.1f;
        mMinY -= space;
        mMaxY += space;
        float labelWidth = 0, textHeight = mText.getTextSize() + 6 * mDp;
        for (int i = 0; mAxisLeft.isEnabled() && i < Y_LABELS; i++)
            labelWidth = Math.max(labelWidth, mText.measureText(yLabel(i)) + 6 * mDp);
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM, labels = mXAxis.isEnabled();
        mContent.set(labelWidth + 8 * mDp, 8 * mDp + (labels && !bottom ? textHeight : 0),
                getWidth() - 8 * mDp, getHeight() - 8 * mDp - (labels && bottom ? textHeight : 0));
        return true;
    }

    /**
     * Labels sit at five evenly spaced values across the padded range, unlike the library, which
     * places them at rounded intervals, so the figures here can be uneven.
     */
    private String yLabel(int i) {
        return mAxisLeft.getValueFormatter().getFormattedValue(mMinY + i * (mMaxY - mMinY) / (Y_LABELS - 1));
    }

    /** Points sit 16dp inside the plot area so the first and last x labels are not cut off. */
    private float px(float x) {
        float inset = 16 * mDp;
        return mContent.left + inset + (x - mMinX) / (mMaxX - mMinX) * (mContent.width() - 2 * inset);
    }

    private float py(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    private int drawnCount(ILineDataSet set) {
        return (int) Math.ceil(set.getValues().size() * mPhaseX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setPathEffect(null);
        if (!measureChart()) {
            mText.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mText);
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        float textHeight = mText.getTextSize();
        if (mAxisLeft.isEnabled()) {
            mText.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < Y_LABELS; i++) {
                float y = py(mMinY + i * (mMaxY - mMinY) / (Y_LABELS - 1));
                canvas.drawText(yLabel(i), mContent.left - 4 * mDp, y + textHeight / 3, mText);
                if (mAxisLeft.isDrawGridLinesEnabled()) gridLine(canvas, mAxisLeft, mContent.left, y, mContent.right, y);
            }
            if (mAxisLeft.isDrawZeroLineEnabled() && mMinY < 0 && mMaxY > 0)
                gridLine(canvas, null, mContent.left, py(0), mContent.right, py(0));
        }
        if (mXAxis.isEnabled()) {
            TreeSet<Float> xs = new TreeSet<>();
            for (ILineDataSet set : mData.getDataSets()) for (Entry e : set.getValues()) xs.add(e.getX());
            // Unlike the library's evenly spaced axis intervals, labels fall only on distinct
            // entry x values, every step-th one so at most six show: with 13 distinct values step
            // is (13+5)/6 = 3 and labels show at the 1st, 4th, 7th, 10th and 13th.
            int step = (xs.size() + MAX_X_LABELS - 1) / MAX_X_LABELS, i = 0;
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            mText.setTextAlign(Paint.Align.CENTER);
            for (float x : xs) {
                if (i++ % step != 0) continue;
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x), px(x),
                        bottom ? mContent.bottom + textHeight + 4 * mDp : mContent.top - 4 * mDp, mText);
                if (mXAxis.isDrawGridLinesEnabled()) gridLine(canvas, mXAxis, px(x), mContent.top, px(x), mContent.bottom);
            }
        }
        for (ILineDataSet set : mData.getDataSets()) drawLine(canvas, set);
    }

    private void gridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDp);
        mPaint.setColor(axis == null ? Color.GRAY : axis.getGridColor());
        mPaint.setPathEffect(axis == null ? null : axis.getGridDashPathEffect());
        mPath.reset();
        mPath.moveTo(x0, y0);
        mPath.lineTo(x1, y1);
        canvas.drawPath(mPath, mPaint);
        mPaint.setPathEffect(null);
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        List<Entry> values = set.getValues();
        int count = drawnCount(set);
        if (count == 0) return;
        mPath.reset();
        for (int i = 0; i < count; i++) {
            float x = px(values.get(i).getX()), y = py(values.get(i).getY());
            if (i == 0) {
                mPath.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float x0 = px(values.get(i - 1).getX()), y0 = py(values.get(i - 1).getY());
                // Both control points sit at the horizontal midpoint, level with the segment's
                // ends, whereas the library's cubic mode also weighs the neighbouring points by
                // the set's cubic intensity, so curves differ.
                mPath.cubicTo((x0 + x) / 2, y0, (x0 + x) / 2, y, x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPaint.setColor(set.getColor());
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            fill.lineTo(px(values.get(count - 1).getX()), mContent.bottom);
            fill.lineTo(px(values.get(0).getX()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth() * mDp);
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mText.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float x = px(values.get(i).getX()), y = py(values.get(i).getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getColor());
                canvas.drawCircle(x, y, 4 * mDp, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 2 * mDp, mPaint);
            }
            if (set.isDrawValuesEnabled())
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(values.get(i).getY()), x, y - 6 * mDp, mText);
        }
    }

    /** A tap (not a drag) selects the drawn entry nearest to the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // The nearest drawn entry wins at any distance and nothing is highlighted on the
            // chart, whereas the library draws a highlight and reports nothing selected beyond its
            // maximum highlight distance.
            Entry best = null;
            int bestSet = -1;
            double bestDistance = Double.MAX_VALUE;
            if (measureChart()) for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < drawnCount(set); i++) {
                    Entry e = set.getValues().get(i);
                    double d = Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = e;
                        bestSet = s;
                    }
                }
            }
            if (best == null) mListener.onNothingSelected();
            else mListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        }
        return true;
    }
}
