/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates the single row layout through
 * ViewHolder.get and wires the click listeners, and onBindViewHolder hands each row and its item
 * to the subclass's convert. The item list mDatas is shared by binding, counting and the click
 * handlers. It is replaced by refreshAllDatas or extended by addDatas, and each is followed by a
 * full notifyDataSetChanged.
 */
package com.bralanor.look.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralanor.look.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one row layout; subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, int position, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null convert view makes ViewHolder.get inflate a new row; the -1 position is not used
        // by it.
        final ViewHolder holder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        // Listeners are set once per holder here rather than on every bind, and they look up the
        // position at click time.
        setListener(parent, holder, viewType);
        return holder;
    }

    /** Row clicks go to the OnItemClickListener; convert may install its own instead. */
    @SuppressWarnings("unchecked")
    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        viewHolder.getConvertView().setOnClickListener(v -> {
            // The position is read on each click so the item matches the row's current place;
            // NO_POSITION, as during a pending layout change, ignores the click.
            final int position = viewHolder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(v -> {
            final int position = viewHolder.getAdapterPosition();
            // A long click counts as handled only when a listener exists and returns true;
            // otherwise false leaves it unhandled.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** Shows the given rows instead; the list may be the adapter's own, or null for none. */
    public void refreshAllDatas(List<T> datas) {
        // A copy is stored, so later changes to the caller's list do not alter the rows, and
        // passing mDatas itself still works.
        mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        // A null list, for example from the constructor, is replaced before appending; a null
        // argument appends nothing but still refreshes.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
