// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): an upward triangle
// at the bottom, centred under the selected title, sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TriangularPagerIndicator extends LinePagerIndicator {
    private final Path mPath = new Path();
    private int mTriangleWidth, mTriangleHeight;

    public TriangularPagerIndicator(Context context) {
        super(context);
        mTriangleWidth = UIUtil.dip2px(context, 14);
        mTriangleHeight = UIUtil.dip2px(context, 8);
    }

    public void setTriangleWidth(int triangleWidth) {
        mTriangleWidth = triangleWidth;
    }

    public void setTriangleHeight(int triangleHeight) {
        mTriangleHeight = triangleHeight;
    }

    public void setLineColor(int lineColor) {
        setColors(lineColor);
    }

    /**
     * Only the triangle is drawn here; the library's triangular indicator also draws a line across
     * its full width along the bottom.
     */
    @Override
    protected void drawAt(Canvas canvas, float left, float right) {
        float x = (left + right) / 2, h = getHeight();
        mPath.reset();
        mPath.moveTo(x - mTriangleWidth / 2f, h);
        mPath.lineTo(x, h - mTriangleHeight);
        mPath.lineTo(x + mTriangleWidth / 2f, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
