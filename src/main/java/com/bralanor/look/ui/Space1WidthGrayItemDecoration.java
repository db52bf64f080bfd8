/*
 * Draws the same 1dp line under each attached RecyclerView child as Space1GrayItemDecoration, but
 * inset by 15dp at both ends.
 */
package com.bralanor.look.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;

public class Space1WidthGrayItemDecoration extends RecyclerView.ItemDecoration {
  Paint mPaint;
  float mHeight = ConvertUtils.dp2px(1);
  float mPadding = ConvertUtils.dp2px(15);

  public Space1WidthGrayItemDecoration() {
    mPaint = new Paint();
    mPaint.setColor(ResourceUtil.getColor(R.color.colore7e7e7));
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // The line is drawn over the items with no reserved offsets, so it can overlap the top of the
    // next item.
    super.onDrawOver(c, parent, state);
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      // With a child spanning 0 to 1080 px and 15dp converting to 45 px, the line runs from 45 to
      // 1035.
      float left = child.getLeft() + mPadding;
      float top = child.getBottom();
      float right = child.getRight() - mPadding;
      float bottom = top + mHeight;
      c.drawRect(left, top, right, bottom, mPaint);
    }
  }
}
