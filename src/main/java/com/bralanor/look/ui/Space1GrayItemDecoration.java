/*
 * RecyclerView decoration that paints a 1dp line in a color resource under every attached child,
 * spanning the child's full width.
 */
package com.bralanor.look.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;

public class Space1GrayItemDecoration extends RecyclerView.ItemDecoration {
  Paint mPaint;
  float mHeight = ConvertUtils.dp2px(1);

  public Space1GrayItemDecoration() {
    mPaint = new Paint();
    mPaint.setColor(ResourceUtil.getColor(R.color.colore7e7e7));
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // onDrawOver paints after the items, so the line is drawn on top of them; this class reserves
    // no item offsets, so the line can overlap the next item's top edge.
    super.onDrawOver(c, parent, state);
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      float left = child.getLeft();
      // The strip starts at the child's bottom edge and runs mHeight pixels down.
      float top = child.getBottom();
      float right = child.getRight();
      float bottom = top + mHeight;
      c.drawRect(left, top, right, bottom, mPaint);
    }
  }
}
