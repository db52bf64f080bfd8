/*
 * Lists member plans as a single-choice group: the row at mSelectedIndex is drawn selected, and
 * tapping another row moves the selection, redraws the list and tells the listener. getSelectedId
 * reports the chosen item's id.
 */
package com.bralanor.look.main.personal.adapter;

import android.content.Context;
import android.view.View;

import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.personal.entity.MemberCenterData;

import java.util.List;

public class MemberCenterAdapter extends CommonAdapter<MemberCenterData> {

  private OnItemClickListener mClick;
  //对于筛选这种，单选就采用这种方式，
  // 匹配状态使用绝对下标（私有）  ，状态返回使用公开方法
  private int mSelectedIndex = 0;

  public interface OnItemClickListener {

    void onClick(MemberCenterData data);
  }

  public MemberCenterAdapter(Context context, List<MemberCenterData> datas) {
    super(context, R.layout.item_member_center, datas);
  }

  public void setClick(OnItemClickListener click) {
    mClick = click;
  }

  @Override
  public void convert(ViewHolder holder, final int pos, final MemberCenterData memberCenterData) {
    View view = holder.getConvertView();
    // Marks only the row whose position equals mSelectedIndex; every bind resets the flag, so
    // recycled rows do not keep an old selection.
    view.setSelected(mSelectedIndex == pos);
    holder.setText(R.id.tv_title, memberCenterData.title)
        .setText(R.id.tv_price, "¥" + memberCenterData.price);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mSelectedIndex == pos) return;
        mSelectedIndex = pos;
        notifyDataSetChanged();
        //当前选中的改变了才回调
        if (mClick != null) {
          mClick.onClick(memberCenterData);
        }
      }
    });
  }

  /**
   * The index starts at 0, so with no tap the first item's id is returned; the list must not be
   * empty.
   */
  public long getSelectedId() {
    return mDatas.get(mSelectedIndex).id;
  }
}
