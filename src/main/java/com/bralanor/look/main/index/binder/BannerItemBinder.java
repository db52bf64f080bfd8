/*
 * Draws the home carousel row: the bound BannerList feeds a Banner widget, images load through
 * GlideImageLoader, and a tap on a slide sends that slide's BannerData through the router under
 * BANNER_EVENT.
 */
package com.bralanor.look.main.index.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralanor.look.R;
import com.bralanor.look.event.EventCreator;
import com.bralanor.look.event.EventRouter;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.entity.BannerList;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 首页轮播
 */

public class BannerItemBinder extends BaseViewBinder<BannerList, BannerItemBinder.ViewHolder> {

    public BannerItemBinder(EventRouter router) {
        super(router);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.index_banner_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BannerList item) {
        holder.setImages(item.mBanners);
    }

    @Override
    protected String action() {
        return EventCreator.BANNER_EVENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        Banner banner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }

        /**
         * The listener is reset on every bind and captures this bind's list, so the clicked index
         * i maps into the same list the widget shows; start() begins the carousel after images and
         * loader are set.
         */
        void setImages(final List<BannerData> banners) {
            banner.setImages(banners).setImageLoader(new GlideImageLoader()).start();
            banner.setOnBannerListener(i -> event(banners.get(i)));
        }

    }

}
