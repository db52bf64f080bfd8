/*
 * Draws the row of four video-category tiles. Each bind caches the bound category list in
 * VideoCatesUtil and rebuilds one VideoCateBind per tile from that cache. It then hides any tile
 * whose category or sub-category list is missing or empty. A tap on a tile sends its VideoCateBind
 * through the router under VIDEO_CATE_EVENT.
 */
package com.bralanor.look.main.index.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralanor.look.R;
import com.bralanor.look.event.EventCreator;
import com.bralanor.look.event.EventRouter;
import com.bralanor.look.main.index.cache.VideoCatesUtil;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoCateList;

import java.util.ArrayList;

/**
 * 视频分类
 */

public class VideoCateBinder extends BaseViewBinder<VideoCateList, VideoCateBinder.ViewHolder> {

    public VideoCateBinder(EventRouter router) {
        super(router);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.layout_home_4, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoCateList item) {

        // 缓存
        VideoCatesUtil.save(item.list);

        // Must follow save, since update reads the cache just written, and must precede ui, which
        // calls isEmpty on the binds that update creates; before the first update those binds are
        // null.
        holder.update();
        holder.ui();
    }

    @Override
    protected String action() {
        return EventCreator.VIDEO_CATE_EVENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout mFlVrVipZone;
        FrameLayout mFlVrSight;
        FrameLayout mFlLukeSchool;
        FrameLayout mFlPublicGood;

        private VideoCateBind mVrSightBind;
        private VideoCateBind mLukeSchoolCateBind;
        private VideoCateBind mVipZoneCateBind;
        private VideoCateBind mPublicGoodCateBind;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(@NonNull View itemView) {

            mFlVrVipZone = itemView.findViewById(R.id.fl_vip_zone);
            mFlVrSight = itemView.findViewById(R.id.fl_vr_sight);
            mFlLukeSchool = itemView.findViewById(R.id.fl_luke_school);
            mFlPublicGood = itemView.findViewById(R.id.fl_public_good);

            mFlLukeSchool.setOnClickListener(this);
            mFlVrSight.setOnClickListener(this);
            mFlVrVipZone.setOnClickListener(this);
            mFlPublicGood.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Each tile sends its own bind; a hidden tile takes no taps, so the binds sent here
            // are those that ui judged non-empty.
            switch (v.getId()) {

                case R.id.fl_luke_school:
                    event(mLukeSchoolCateBind);
                    break;

                case R.id.fl_public_good:
                    event(mPublicGoodCateBind);
                    break;

                case R.id.fl_vip_zone:
                    event(mVipZoneCateBind);
                    break;

                case R.id.fl_vr_sight:
                    event(mVrSightBind);
                    break;
            }

        }

        /**
         * New binds are made on every bind of the holder, so they reflect the latest cached
         * categories rather than those of a reused holder's earlier row.
         */
        void update() {
            mVrSightBind = new VideoCateBind(VideoCatesUtil.getVRSight());
            mLukeSchoolCateBind = new VideoCateBind(VideoCatesUtil.getLukeSchool());
            mVipZoneCateBind = new VideoCateBind(VideoCatesUtil.getVipZone());
            mPublicGoodCateBind = new VideoCateBind(VideoCatesUtil.getPublicGood());
        }

        void ui() {
            visibility(mFlVrVipZone, mVipZoneCateBind.isEmpty());
            visibility(mFlVrSight, mVrSightBind.isEmpty());
            visibility(mFlLukeSchool, mLukeSchoolCateBind.isEmpty());
            visibility(mFlPublicGood, mPublicGoodCateBind.isEmpty());
        }

        /**
         * isGone true gives GONE, which also frees the tile's space in the layout; false gives
         * VISIBLE.
         */
        void visibility(View view, boolean isGone) {
            view.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Pairs a top-level category with its sub-categories from the cache; both fields stay null
     * when no category is given.
     */
    public static class VideoCateBind {

        public VideoCateData cateData;
        public ArrayList<VideoCateData> cateList;

        public VideoCateBind(VideoCateData cateData) {

            if (cateData != null) {
                this.cateData = cateData;
                // The cast needs getSubCateById to return an ArrayList at runtime; otherwise a
                // ClassCastException is thrown.
                this.cateList = (ArrayList<VideoCateData>) VideoCatesUtil.getSubCateById(cateData.id);
            }
        }

        /**
         * A tile is hidden in three cases: no category, no sub-category list, or an empty one; for
         * example, a category whose id has zero sub-categories gives true.
         */
        boolean isEmpty() {
            return this.cateData == null || this.cateList == null || this.cateList.isEmpty();
        }

        @Override
        public String toString() {
            return "VideoCateBind{" +
                    "cateData=" + cateData +
                    ", cateList=" + cateList +
                    '}';
        }
    }

}
