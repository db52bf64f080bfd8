/*
 * Shows a product list in item_mall rows, with every cash-priced item first and every
 * points-priced item after them. arrayMallData builds that order. When the cash items are odd in
 * number, it pads them with one placeholder item and records the count and the oddness in fields.
 * getItemViewType and onBindViewHolder use those fields to place the blank cell and the section
 * titles. The constructor, refreshAllDatas and addDatas all go through arrayMallData, which also
 * strips earlier placeholders from the list it is given, so the caller's list is changed too.
 */
package com.bralanor.look.main.shop.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bralanor.look.R;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.shop.entity.MallData;

import java.util.ArrayList;
import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<MallData> mMallData;
    /**
     * Both are set on each arrayMallData call. mPriceNum counts the cash items before padding, so
     * when the count is odd it is also the placeholder's position.
     */
    private boolean mIsPriceNumOdd;
    private int mPriceNum;
    private Activity mContext;

    private final int TYPE_ADD_EMPTY_VIEW = 1;
    private final int TYPE_NORMAL = 0;

    /**
     * Id given to the padding item so that later arrangements can find and remove it.
     */
    private final long KEY_EMPTY = -10000;

    public MallAdapter(Activity context, List<MallData> mallData) {
        mContext = context;
        mMallData = arrayMallData(mallData);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // The placeholder gets a bare View with no layout. onBindViewHolder returns early for it,
        // since none of the item ids exist in that view.
        if (viewType == TYPE_ADD_EMPTY_VIEW) {
            View view = new View(parent.getContext());
            viewHolder = new ViewHolder(parent.getContext(), view, parent);
        } else if (viewType == TYPE_NORMAL) {
            viewHolder = ViewHolder.get(parent.getContext(), null, parent, R.layout.item_mall, -1);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 cash and 2 points items give mPriceNum 3 with odd set, so position 3 is the
        // blank cell and the list holds 6 entries.
        if (mIsPriceNumOdd && position == mPriceNum) {
            return TYPE_ADD_EMPTY_VIEW;
        }
        return TYPE_NORMAL;
    }

    public int getRealItemCount() {
        if (mIsPriceNumOdd) {
            // Leaves out the single placeholder, so 6 entries hold 5 real items.
            return mMallData.size() - 1;
        } else {
            return mMallData.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ADD_EMPTY_VIEW) {
            return;
        }
        MallData realData = mMallData.get(position);
        // Points items show their point value with a points suffix; other items show the cash
        // price after ¥.
        holder.setText(R.id.tv_name, realData.title).setText(R.id.tv_price, !realData.isPoint() ? "¥" + realData.price : realData.point + "积分");
        ImageView imageView = holder.getView(R.id.iv);
        Glide.with(holder.getConvertView().getContext()).load(realData.cover).
                apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).
                into(imageView);

        // The section titles go on the first two rows of each section, whenever they are bound.
        int pointFirst = mPriceNum + (mIsPriceNumOdd ? 1 : 0);
        // Continuing the example, pointFirst is 4, so positions 4 and 5 get the points title and a
        // blank title, while cash items get theirs at 0 and 1.
        if (realData.isPoint()) {
            if (position == pointFirst) {
                holder.setVisible(R.id.tv_title_type, true).setText(R.id.tv_title_type, "福利兑换");
            } else if (position == pointFirst + 1) {
                holder.setVisible(R.id.tv_title_type, true).setText(R.id.tv_title_type, "");
            } else {
                // Visibility is set on every bind because recycled holders keep whatever an
                // earlier row set.
                holder.setVisible(R.id.tv_title_type, false);
            }
        } else {
            if (position == 0) {
                holder.setVisible(R.id.tv_title_type, true).setText(R.id.tv_title_type, "护眼设备");
            } else if (position == 1) {
                holder.setVisible(R.id.tv_title_type, true).setText(R.id.tv_title_type, "");
            } else {
                holder.setVisible(R.id.tv_title_type, false);
            }
        }

        // Because of the padding, the points section always starts on an even position.
        if (position % 2 == 0) {
            holder.setVisible(R.id.view_right_divider, true);
        } else {
            holder.setVisible(R.id.view_right_divider, false);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is captured at bind time and used to look up the item when the
                    // tap happens.
                    mOnItemClickListener.onItemClick(null, null, mMallData.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMallData != null ? mMallData.size() : 0;
    }

    public void refreshAllDatas(List<MallData> data) {
        // data may be mMallData itself, so arrange it before clearing
        List<MallData> arranged = arrayMallData(data);
        mMallData.clear();
        mMallData.addAll(arranged);
        notifyDataSetChanged();
    }

    public void addDatas(List<MallData> data) {
        // The new items are appended, and then the whole list is arranged again. This drops any
        // placeholders and recomputes the fields from all items, overriding the values that the
        // first arrayMallData call set.
        mMallData.addAll(arrayMallData(data));
        refreshAllDatas(mMallData);
    }

    private List<MallData> arrayMallData(List<MallData> mallData) {
        List<MallData> priceList = new ArrayList<>(mallData.size());
        List<MallData> pointList = new ArrayList<>(mallData.size());
        //清除自己之前构建的空view
        for (int i = mallData.size() - 1; i >= 0; i--) {
            MallData realData = mallData.get(i);
            if (realData.id == KEY_EMPTY) {
                mallData.remove(realData);
            }
        }
        //筛选价格和积分分类添加至各自的列表
        for (MallData realData : mallData) {
            if (realData.isPoint()) {
                pointList.add(realData);
            } else {
                priceList.add(realData);
            }
        }

        //如果价格的数量不是偶数，添加一个空自定义mall item
        if (priceList.size() % 2 == 0) {
            mIsPriceNumOdd = false;
        } else {
            mIsPriceNumOdd = true;
        }
        mPriceNum = priceList.size();
        if (mIsPriceNumOdd) {
            priceList.add(new MallData(KEY_EMPTY));
        }
        //添加完毕
        priceList.addAll(pointList);
        return priceList;
    }
}
