/*
 * Shows the user's favorites in two modes. Normally a tap opens the item through the
 * RecommendClick callback; in edit mode each row shows a checkbox and a tap toggles that item in
 * mSelectedData. setIsEdit and selectAll switch modes and redraw. getSelectedIds turns the
 * selection into batch-delete entries carrying the user id read at construction, and deleteBatch
 * drops the deleted items from the list.
 */
package com.bralanor.look.main.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bralanor.library.util.PhotoUtil;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.descover.page.RecommendDelegate;
import com.bralanor.look.main.personal.entity.BatchDeleteFavor;
import com.bralanor.look.main.personal.entity.MyFavoriteData;
import com.bralanor.look.sign.entity.PersonalInfo;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteAdapter extends CommonAdapter<MyFavoriteData> {

  private boolean mIsEdit;
  private List<MyFavoriteData> mSelectedData = new ArrayList<>();
  private RecommendDelegate.RecommendClick mClick;
  /**
   * User id read once from PersonalInfo when the adapter is built and put into every batch-delete
   * entry.
   */
  private int mPersonId;

  public void setClick(RecommendDelegate.RecommendClick click) {
    mClick = click;
  }

  public MyFavoriteAdapter(Context context, List<MyFavoriteData> datas) {
    super(context, R.layout.item_favorite, datas);
    mPersonId = PersonalInfo.get().id;
  }

  @Override
  public void convert(ViewHolder holder, final int position, final MyFavoriteData data) {
    final ImageView iv = holder.getView(R.id.iv_my_view_order);
    // The cover is decoded as a bitmap, wrapped in a RoundedBitmapDrawable and set as the view's
    // background rather than its image content.
    Glide.with(mContext)
        .asBitmap()
        .load(data.cover)
        .into(new BitmapImageViewTarget(iv) {
          @Override protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
            circularBitmapDrawable.setCircular(true);
            circularBitmapDrawable.setCornerRadius(PhotoUtil.VIDEO_COVER_RADIUS);
            iv.setBackground(circularBitmapDrawable);
          }
        });
    holder.setText(R.id.tv_name_my_view_order, data.title)
        .setText(R.id.tv_play_num_my_favorite, data.getPlayNum());
    final CheckBox checkBox = holder.getView(R.id.ck_my_favorite);
    if (mIsEdit) {
      checkBox.setVisibility(View.VISIBLE);
      // The checkbox is disabled so it cannot be toggled on its own; the row's click goes through
      // selected(), which keeps the checkbox and mSelectedData in step.
      checkBox.setEnabled(false);
      // The checked state is reset on every bind from mSelectedData, because a recycled row would
      // otherwise keep another item's tick.
      if (mSelectedData.contains(data)) {
        checkBox.setChecked(true);
      } else {
        checkBox.setChecked(false);
      }
      holder.getConvertView().setOnClickListener(v -> selected(data, checkBox));
    } else {
      holder.getConvertView().setOnClickListener(v -> {
        // Click codes as RecommendDelegate reads them: 4 for a VR video, 5 for other videos, 3 for
        // news, with -1L as the item id. Any other kind of favorite does nothing.
        if (data.isVideo()) {
          if (data.IsVr()) {
            //vr
            if (mClick != null) mClick.click(RecommendDelegate.VR_DETAIL, data.videoId, data.videoItemId);
          } else {
            if (mClick != null) mClick.click(RecommendDelegate.VIDEO_DETAIL, data.videoId, data.videoItemId);
          }
        } else if (data.isNews()) {
          if (mClick != null) mClick.click(RecommendDelegate.INFORMATION_DETAIL, data.newId, -1L);
        }
      });
      // Outside edit mode the checkbox is hidden and takes no space.
      checkBox.setVisibility(View.GONE);
    }
  }

  /**
   * Decides by the checkbox's current state, not by the list: a checked box removes the item and
   * an unchecked one adds it, and the contains check keeps duplicates out of mSelectedData.
   */
  private void selected(MyFavoriteData data, CompoundButton ck) {
    if (ck.isChecked()) {
      mSelectedData.remove(data);
      ck.setChecked(false);
    } else {
      if (!mSelectedData.contains(data)) mSelectedData.add(data);
      ck.setChecked(true);
    }
  }

  /**
   * Entering edit mode starts from an empty selection; leaving it keeps the selection as it was.
   */
  public void setIsEdit(boolean isEdit) {
    mIsEdit = isEdit;
    if (mIsEdit) {
      mSelectedData.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * Selects every current item and enters edit mode in one step, so the redraw shows all boxes
   * checked.
   */
  public void selectAll() {
    mSelectedData.clear();
    mSelectedData.addAll(mDatas);
    mIsEdit = true;
    notifyDataSetChanged();
  }

  /**
   * Each entry pairs the favorite's id and type with mPersonId, in the order the items were
   * selected.
   */
  public List<BatchDeleteFavor> getSelectedIds() {
    List<BatchDeleteFavor> sids = new ArrayList<>(mSelectedData.size());
    for (MyFavoriteData data : mSelectedData) {
      sids.add(new BatchDeleteFavor(data.id, data.type, mPersonId));
    }
    return sids;
  }

  /**
   * Returns the field itself, not a copy, so changes made through either reference show in both.
   */
  public List<MyFavoriteData> getSelectedData() {
    return mSelectedData;
  }

  /**
   * Items are removed before the selection is cleared, so passing getSelectedData() itself works;
   * clearing first would leave nothing to remove.
   */
  public void deleteBatch(List<MyFavoriteData> ids) {
    mDatas.removeAll(ids);
    mSelectedData.clear();
    notifyDataSetChanged();
  }
}
