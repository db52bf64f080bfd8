/*
 * Turns a banner tap into navigation: execute hands the banner data to BannerUtil together with
 * the parent of the delegate the event is bound to, and BannerUtil picks a destination from the
 * banner's target code. Video and product details take targetId, web pages take href, and the
 * member centre needs neither. The coupons case first queries the coupon API and opens the coupons
 * page only after the reply. ImageItemEvent reuses the same target constants.
 */
package com.bralanor.look.event;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.web.event.Event;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.entity.Coupons;
import com.bralanor.look.main.personal.page.MemberCenterDelegate;
import com.bralanor.look.main.shop.page.ShopDetailDelegate;
import com.bralanor.look.utils.PageRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 跳转事件
 *
 */
public class BannerEvent extends Event<BannerData> {

    /**
     * Routes from the parent of the bound delegate rather than the delegate itself, and returns
     * the input unchanged.
     */
    @Override
    public BannerData execute(BannerData bannerData) {
        BannerUtil.handleBannerEvent(getDelegate().getParentDelegate(), bannerData);
        return bannerData;
    }

    /**
     * Target codes shared by banner and image item events; a target outside 1 to 5 reaches the
     * default branch and does nothing.
     */
    public static class BannerUtil {
        public static final int VIDEO_DETAIL = 1;
        public static final int OPEN_VIP = 2;
        public static final int WEB = 3;
        public static final int MALL_DETAIL = 4;
        public static final int COUPONS = 5;

        public static void handleBannerEvent(final LatteDelegate delegate, BannerData bannerData) {
            int targetId = bannerData.targetId;
            int target = bannerData.target;
            // Switches on target, while targetId is only used for video and product detail.
            switch (target) {
                case VIDEO_DETAIL:
                    PageRouter.videoDetail(delegate, targetId);
                    break;
                case OPEN_VIP:
                    // The member centre page takes no id, so targetId is ignored here.
                    delegate.getSupportDelegate().start(MemberCenterDelegate.newInstance());
                    break;
                case WEB:
                    PageRouter.webView(delegate, bannerData.href);
                    break;
                case MALL_DETAIL:
                    delegate.getSupportDelegate().start(ShopDetailDelegate.newInstance(targetId));
                    break;
                case COUPONS:
                    // Asks for coupons with arguments 0 and 1, reads the result on IO and handles
                    // it on the main thread; a failed request shows the network error.
                    RetrofitClient.getInstance()
                            .create(HomeApi.class)
                            .getCoupons(0,1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<Coupons>>() {
                                @Override
                                public void accept(List<Coupons> coupons) throws Exception {
                                    // Only a list of exactly one coupon opens the coupons page: a
                                    // null list, an empty list or one with, say, three coupons
                                    // shows the no-coupons toast instead.
                                    if(coupons != null && coupons.size() == 1){
                                        PageRouter.coupons(delegate);
                                    }else{
                                        ToastUtils.showShort("暂无优惠券");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Any error from the request chain ends here and shows the
                                    // network error string; no retry is made.
                                    ToastUtils.showShort(R.string.net_error);
                                }
                            });
                    break;
                default:
                    break;
            }
        }

    }
}
