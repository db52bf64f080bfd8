/*
 * Wrapping row layout: children are placed left to right and move to a new row when the next one
 * would pass the available width. onMeasure measures the children, then compute works out each
 * child's rectangle, stores it as the child's tag and returns the overall content width and
 * height. onLayout only reads those tags back. Measuring must therefore run before layout, and
 * this view overwrites each child's tag.
 */
package com.bralanor.look.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends ViewGroup {

  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 第一步，先测量其孩子
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    // 默认测量宽度
    int computeWidth = 0;
    // 默认测量的高度
    int computeHeight = 0;
    // 父容器建议我的宽度
    int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
    int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
    // 父容器建议我的高度
    int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
    int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

    // Right padding is taken off the row limit, and left padding is already in compute's starting
    // x, so children stay within both paddings.
    Map<String, Integer> layoutWH = compute(specSizeWidth - getPaddingRight());

    // In UNSPECIFIED mode the width stays 0; the height, as under a scrolling parent, is the rows'.
    switch (specModeWidth) {
      case MeasureSpec.EXACTLY:
        computeWidth = specSizeWidth;
        break;
      case MeasureSpec.AT_MOST:
        // For wrap-content width, a single row reports its end x; if anything wrapped, the row
        // limit is reported instead.
        computeWidth = layoutWH.get("allChildWidth");
        break;
    }

    switch (specModeHeight) {
      case MeasureSpec.EXACTLY:
        computeHeight = specSizeHeight;
        break;
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
        computeHeight = layoutWH.get("allChildHeight");
        break;
    }

    setMeasuredDimension(computeWidth, computeHeight);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View childView = getChildAt(i);
      // The Rect was stored by compute during measure and is already relative to this view, as
      // layout expects.
      Rect rect = (Rect) getChildAt(i).getTag();
      childView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }
  }

  // Children carry margins: their layout params are MarginLayoutParams, from XML or addView.
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    return new MarginLayoutParams(p);
  }

  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    return p instanceof MarginLayoutParams;
  }

  private Map<String, Integer> compute(int maxLineWidth) {
    // 从坐标多少开始摆放
    int left = getPaddingLeft();
    int top = getPaddingTop();
    // 孩子的个数
    int childCount = getChildCount();
    // 用来标记前面行的孩子中高度最高的那个
    int lineChildMaxHeight = 0;
    // 是否是一行
    boolean isLine = true;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      int realWidth = width + lp.leftMargin + lp.rightMargin;
      int realHeight = height + lp.topMargin + lp.bottomMargin;

      // Example with a row limit of 100 and no padding: children 60 and 50 wide give 60+50=110 >
      // 100, so the second child starts a new row at x 0, below the first row's tallest child. A
      // first child wider than the row also takes this branch, but lineChildMaxHeight is still 0,
      // so it stays on the top row.
      if ((left + realWidth) > maxLineWidth) {
        // 另起一行摆放
        isLine = false;
        left = getPaddingLeft();
        top += lineChildMaxHeight;
        // The new row starts with this child's height; the max below then leaves it unchanged.
        lineChildMaxHeight = realHeight;
      }
      lineChildMaxHeight = Math.max(lineChildMaxHeight, realHeight);
      left += realWidth;
      // 把孩子的摆放位置存到 tag 中，供 onLayout 使用
      child.setTag(new Rect(left - realWidth + lp.leftMargin, top + lp.topMargin, left - lp.rightMargin, top + realHeight - lp.bottomMargin));
    }
    Map<String, Integer> map = new HashMap<>();
    if (isLine) {
      map.put("allChildWidth", left);
    } else {
      map.put("allChildWidth", maxLineWidth);
    }
    // Total height is the last row's top plus its tallest child plus the bottom padding; the top
    // padding is already included in top.
    map.put("allChildHeight", top + lineChildMaxHeight + getPaddingBottom());
    return map;
  }
}
