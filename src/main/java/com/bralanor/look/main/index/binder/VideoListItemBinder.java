/*
 * Draws the recommended-videos block: a header and a grid of videos fed by RecVideoAdapter. A
 * header tap sends null and each video tap sends its VideoItemData, both under VIDEO_LIST_EVENT,
 * so a receiver tells them apart by whether the data is null.
 */
package com.bralanor.look.main.index.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralanor.look.R;
import com.bralanor.look.event.EventCreator;
import com.bralanor.look.event.EventRouter;
import com.bralanor.look.main.index.adapter.RecVideoAdapter;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.entity.VideoList;
import com.bralanor.look.main.index.listener.OnItemClick;

import java.util.List;

/**
 * 视频列表
 */

public class VideoListItemBinder extends BaseViewBinder<VideoList, VideoListItemBinder.ViewHolder> {

    public VideoListItemBinder(EventRouter router) {
        super(router);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.layout_hot_recommend, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoList item) {
        holder.update(item.list);
    }

    @Override
    protected String action() {
        return EventCreator.VIDEO_LIST_EVENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements OnItemClick {

        FrameLayout mTop;
        RecyclerView mRecyclerView;
        RecVideoAdapter mRecVideoAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTop = itemView.findViewById(R.id.fl_hot_recommend);
            mRecyclerView = itemView.findViewById(R.id.rv_rec_video);
            mTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event(null);
                }
            });
        }

        public void update(List<VideoItemData> videos) {

            // The list must be non-null; when it is empty, only the header is hidden here and the
            // grid is not touched.
            if (videos.isEmpty()) {

                mTop.setVisibility(View.GONE);
                return;
            }

            mTop.setVisibility(View.VISIBLE);

            // Fewer than three videos get one column, otherwise two; for example, 2 videos show as
            // one column of 2 rows, and 6 as two columns of 3 rows.
            if (videos.size() < 3) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),
                        1, GridLayoutManager.VERTICAL, false));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),
                        2, GridLayoutManager.VERTICAL, false));
            }

            // The adapter is made once per holder, with this holder as click target; later binds
            // only swap its data and keep the same adapter instance.
            if (mRecVideoAdapter == null) {
                mRecVideoAdapter = new RecVideoAdapter(itemView.getContext(), videos, this);
                mRecyclerView.setAdapter(mRecVideoAdapter);
            } else {
                mRecVideoAdapter.refreshAllDatas(videos);
            }

        }

        /**
         * VR and normal taps both forward the tapped item unchanged.
         */
        @Override
        public void onVRClick(VideoItemData data) {
            event(data);
        }

        @Override
        public void onVideoClick(VideoItemData data) {
            event(data);
        }
    }

}
