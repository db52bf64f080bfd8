/*
 * Shows a single promotional image row. Each bind asks HomeApi for category-3 banners on an IO
 * thread, draws the first banner's image on the main thread and makes a tap send that BannerData
 * under BANNER_EVENT. The holder keeps the pending request's Disposable, so a rebind or recycle
 * cancels it before a late response can touch a reused view. Taps pass through a one-second click
 * guard.
 */
package com.bralanor.look.main.index.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.event.EventCreator;
import com.bralanor.look.event.EventRouter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.entity.Coupons;
import com.bralanor.look.main.index.entity.ImageBanner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * 首页图片banner
 */

public class ImageItemBinder extends BaseViewBinder<ImageBanner, ImageItemBinder.ViewHolder> {

    public ImageItemBinder(EventRouter router) {
        super(router);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.index_image_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ImageBanner item) {
        holder.setImages();
    }

    /** A recycled holder drops its pending banner request. */
    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        holder.dispose();
    }

    @Override
    protected String action() {
        return EventCreator.BANNER_EVENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView mImage;
        private Disposable mDisposable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_view);
        }

        /**
         * A banner request is made on every bind, dropping the holder's earlier one, and only the
         * first item of category 3 is shown.
         * On an empty list or an error the image and click listener are left unchanged.
         */
        void setImages() {
            dispose();
            RetrofitClient.getInstance()
                    .create(HomeApi.class)
                    .getBanners(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<BannerData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so dispose() can cancel this request when the holder is
                            // rebound or recycled.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(List<BannerData> banners) {
                            if (banners != null && !banners.isEmpty()) {
                                final BannerData data = banners.get(0);
                                // Only the first banner is used; a new click listener is set per
                                // response, which also resets the click guard's timer.
                                Glide.with(itemView).load(data.img).into(mImage);
                                mImage.setOnClickListener(new OnCouponsClickListener() {
                                    @Override
                                    public void onClickInternal() {
                                        event(data);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        private void update(List<Coupons> coupons) {
            if (coupons != null && coupons.size() == 1) {
                event(coupons.get(0));
            } else {
                ToastUtils.showShort("暂无优惠券");
            }
        }

        /**
         * Disposing an already finished or disposed request has no effect, so this may run on
         * every bind and recycle.
         */
        void dispose() {
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        }
    }

    /**
     * Drops taps that come too fast: a tap runs onClickInternal only when more than
     * MIN_CLICK_DELAY_TIME milliseconds have passed since the last accepted one.
     */
    public abstract class OnCouponsClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;

        /**
         * Starts at 0, so the first tap always passes, because the current epoch time far exceeds
         * one second.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {

            long currentTime = Calendar.getInstance().getTimeInMillis();

            // The test is strictly greater: after an accepted tap at 5000 ms, a tap at 5800 ms
            // (gap 800) or at 6000 ms (gap 1000) is ignored, and one at 6001 ms passes.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {

                // Only accepted taps update the time, so ignored taps do not extend the wait.
                lastClickTime = currentTime;
                onClickInternal();
            }

        }

        public abstract void onClickInternal();
    }
}
