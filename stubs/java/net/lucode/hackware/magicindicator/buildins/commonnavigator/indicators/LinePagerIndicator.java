// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a line at the bottom
// under the selected title that slides with the pager; as wide as the title (MODE_MATCH_EDGE), its
// text (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitles = Collections.emptyList();
    private List<Integer> mColors = Collections.singletonList(Color.WHITE);
    private int mMode = MODE_MATCH_EDGE, mPosition;
    private float mOffset, mLineHeight, mLineWidth;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        mTitles = titles;
    }

    /** Left and right of the indicator under title index, for the current mode. */
    protected float[] span(int index) {
        View v = mTitles.get(Math.max(0, Math.min(index, mTitles.size() - 1)));
        float l = v.getLeft(), r = v.getRight(), w = r - l;
        if (mMode == MODE_EXACTLY) w = mLineWidth;
        else if (mMode == MODE_WRAP_CONTENT && v instanceof TextView)
            w = Math.min(w, ((TextView) v).getPaint().measureText(((TextView) v).getText().toString()));
        return new float[]{(l + r - w) / 2, (l + r + w) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty() || mColors.isEmpty()) return;
        float[] a = span(mPosition), b = span(mPosition + 1);
        // The colour stays that of title mPosition for a whole swipe; the library blends it into
        // the next title's colour by the offset.
        mPaint.setColor(mColors.get(mPosition % mColors.size()));
        drawAt(canvas, a[0] + (b[0] - a[0]) * mOffset, a[1] + (b[1] - a[1]) * mOffset);
    }

    protected void drawAt(Canvas canvas, float left, float right) {
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
