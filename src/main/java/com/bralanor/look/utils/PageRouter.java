/*
 * Collects the app's navigation into static calls, so a caller names a page and its arguments
 * instead of building the page itself. Most calls build the page with its newInstance factory and
 * push it through start onto the stack of the delegate given. gotoVrActivity, fullScreenGSY and
 * changePSW launch an activity with Intent extras instead. The class keeps no state between calls;
 * every argument goes straight into the factory or the Intent.
 */
package com.bralanor.look.utils;

import android.app.Activity;
import android.content.Intent;

import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.look.active.ActiveCodeDelegate;
import com.bralanor.look.activity.SignUpActivity;
import com.bralanor.look.activity.VideoPlayerActivity;
import com.bralanor.look.activity.VrPlayerActivity;
import com.bralanor.look.main.descover.page.ActivityDetailDelegate;
import com.bralanor.look.main.descover.page.InformationDetailDelegate;
import com.bralanor.look.main.descover.page.NewsListDelegate;
import com.bralanor.look.main.descover.page.RecommendDelegate;
import com.bralanor.look.main.descover.page.TimeLimitActivitiesDelegate;
import com.bralanor.look.main.index.entity.MsgCateData;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.index.pager.CouponsDelegate;
import com.bralanor.look.main.index.pager.MessageCenterDelegate;
import com.bralanor.look.main.index.pager.MessageDetailDelegate;
import com.bralanor.look.main.index.pager.RecVideoListDelegate;
import com.bralanor.look.main.index.pager.SearchDelegate;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.index.pager.VideoGridDelegate;
import com.bralanor.look.main.index.pager.ViewOrderDelegate;
import com.bralanor.look.main.index.pager.WebDelegate;
import com.bralanor.look.main.personal.dialog.MyOrderDetailDelegate;
import com.bralanor.look.main.personal.page.CashDelegate;
import com.bralanor.look.main.personal.page.EyeDegreeRecordingDelegate;
import com.bralanor.look.main.personal.page.FavoriteDelegate;
import com.bralanor.look.main.personal.page.HelpCenterDelegate;
import com.bralanor.look.main.personal.page.MemberCenterDelegate;
import com.bralanor.look.main.personal.page.MyCouponsDelegate;
import com.bralanor.look.main.personal.page.OrderDelegate;
import com.bralanor.look.main.personal.page.PacketDelegate;
import com.bralanor.look.main.personal.page.PersonInfoDelegate;
import com.bralanor.look.main.personal.page.SettingDelegate;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.main.shop.page.AddOrEditAddressDelegate;
import com.bralanor.look.main.shop.page.AddressListDelegate;
import com.bralanor.look.main.shop.page.ChargeDelegate;
import com.bralanor.look.main.shop.page.OrderDetailDelegate;
import com.bralanor.look.main.shop.page.ScoreDelegate;

import java.util.ArrayList;

/**
 * Opens the app's pages: each one is started over the delegate given, or as an activity.
 */
public class PageRouter {

    /**
     * The one place where a page is pushed. The new page goes on top of the given delegate through
     * its support delegate, so back returns to delegate.
     */
    private static void start(LatteDelegate delegate, LatteDelegate page) {
        delegate.getSupportDelegate().start(page);
    }

    /**
     * Opens the detail page at its default item. The four-argument overload also passes which item
     * to select and a play position to resume from.
     */
    public static void videoDetail(LatteDelegate delegate, long videoId) {
        start(delegate, VideoDetailDelegate.newInstance(videoId));
    }

    public static void videoDetail(LatteDelegate delegate, long videoId, long videoItemId, long playPosition) {
        start(delegate, VideoDetailDelegate.newInstance(videoId, videoItemId, playPosition));
    }

    /**
     * The VR factories of VideoDetailDelegate; the overload below also fixes the item to open.
     */
    public static void vrVideoDetail(LatteDelegate delegate, long videoId) {
        start(delegate, VideoDetailDelegate.newVRInstance(videoId));
    }

    public static void vrVideoDetail(LatteDelegate delegate, long videoId, long videoItemId) {
        start(delegate, VideoDetailDelegate.newVRInstance(videoId, videoItemId));
    }

    /**
     * Starts VrPlayerActivity with the chosen item under its key, outside the delegate stack, so
     * finishing it returns to the calling activity.
     */
    public static void gotoVrActivity(Activity activity, VideoDetail.VideoItemsBean item) {
        activity.startActivity(new Intent(activity, VrPlayerActivity.class).putExtra(VrPlayerActivity.KEY_ITEM, item));
    }

    /**
     * Plays the item full screen in VideoPlayerActivity, starting at startPosition; both go in the
     * Intent under that activity's keys.
     */
    public static void fullScreenGSY(Activity activity, VideoDetail.VideoItemsBean item, long startPosition) {
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.KEY_ITEM, item)
                .putExtra(VideoPlayerActivity.KEY_POSITION, startPosition));
    }

    public static void webView(LatteDelegate delegate, String url) {
        start(delegate, WebDelegate.newInstance(url));
    }

    public static void coupons(LatteDelegate delegate) {
        start(delegate, CouponsDelegate.newInstance());
    }

    public static void search(LatteDelegate delegate) {
        start(delegate, SearchDelegate.newInstance());
    }

    public static void message(LatteDelegate delegate) {
        start(delegate, MessageCenterDelegate.newInstance());
    }

    /**
     * The chosen category is handed to the detail page through its factory.
     */
    public static void messageDetail(LatteDelegate delegate, MsgCateData cate) {
        start(delegate, MessageDetailDelegate.newInstance(cate));
    }

    public static void viewOrder(LatteDelegate delegate) {
        start(delegate, ViewOrderDelegate.newInstance());
    }

    /**
     * Passes the chosen category together with the full list, so the grid page gets both.
     */
    public static void videoCate(LatteDelegate delegate, VideoCateData cate, ArrayList<VideoCateData> cateList) {
        start(delegate, VideoGridDelegate.newInstance(cate, cateList));
    }

    public static void recVideoList(LatteDelegate delegate) {
        start(delegate, RecVideoListDelegate.newInstance());
    }

    /**
     * The click handler is set before start so the page has it by the time it is shown.
     */
    public static void limitActivity(LatteDelegate delegate, RecommendDelegate.RecommendClick click) {
        final TimeLimitActivitiesDelegate page = TimeLimitActivitiesDelegate.newInstance();
        page.setClick(click);
        start(delegate, page);
    }

    public static void limitActivityDetail(LatteDelegate delegate, long id) {
        start(delegate, ActivityDetailDelegate.newInstance(id));
    }

    /**
     * Same order as limitActivity: build, set the click, then push.
     */
    public static void newsList(LatteDelegate delegate, RecommendDelegate.RecommendClick click) {
        final NewsListDelegate page = NewsListDelegate.newInstance();
        page.setClick(click);
        start(delegate, page);
    }

    public static void informationDetail(LatteDelegate delegate, long newsId) {
        start(delegate, InformationDetailDelegate.newInstance(newsId));
    }

    public static void memberCenter(LatteDelegate delegate) {
        start(delegate, MemberCenterDelegate.newInstance());
    }

    /**
     * Three entries share OrderDetailDelegate. A video is given by id, a VIP item by
     * newInstanceVip, and a product by id together with the delivery address.
     */
    public static void videoOrderDetailVideo(LatteDelegate delegate, long videoId) {
        start(delegate, OrderDetailDelegate.newInstance(videoId));
    }

    public static void videoOrderDetailVip(LatteDelegate delegate, long vipItemId) {
        start(delegate, OrderDetailDelegate.newInstanceVip(vipItemId));
    }

    public static void productOrderDetail(LatteDelegate delegate, long productId, AddressData address) {
        start(delegate, OrderDetailDelegate.newInstance(productId, address));
    }

    /**
     * goodsType is handed unchanged to ChargeDelegate.
     */
    public static void charge(LatteDelegate delegate, int goodsType) {
        start(delegate, ChargeDelegate.newInstance(goodsType));
    }

    public static void order(LatteDelegate delegate) {
        start(delegate, OrderDelegate.newInstance());
    }

    /**
     * orderType travels with orderId to MyOrderDetailDelegate.
     */
    public static void orderDetail(LatteDelegate delegate, long orderId, int orderType) {
        start(delegate, MyOrderDetailDelegate.newInstance(orderId, orderType));
    }

    public static void personInfo(LatteDelegate delegate) {
        start(delegate, PersonInfoDelegate.newInstance());
    }

    /**
     * Reuses SignUpActivity in its find-password mode with the phone prefilled; it is started from
     * the delegate, with the delegate's context.
     */
    public static void changePSW(LatteDelegate delegate, String phone) {
        delegate.startActivity(new Intent(delegate.getContext(), SignUpActivity.class)
                .putExtra(SignUpActivity.KEY_FIND_PASSWORD, true)
                .putExtra(SignUpActivity.KEY_PHONE, phone));
    }

    /**
     * Opens the same page as activeCodeNew but with no code given; activeCodeNew passes the code
     * it receives.
     */
    public static void inviteCode(LatteDelegate delegate) {
        start(delegate, ActiveCodeDelegate.newInstance(null));
    }

    public static void activeCodeNew(LatteDelegate delegate, String code) {
        start(delegate, ActiveCodeDelegate.newInstance(code));
    }

    public static void packet(LatteDelegate delegate) {
        start(delegate, PacketDelegate.newInstance());
    }

    public static void cash(LatteDelegate delegate) {
        start(delegate, CashDelegate.newInstance());
    }

    public static void score(LatteDelegate delegate) {
        start(delegate, ScoreDelegate.newInstance());
    }

    public static void favorite(LatteDelegate delegate) {
        start(delegate, FavoriteDelegate.newInstance());
    }

    public static void myCoupons(LatteDelegate delegate) {
        start(delegate, MyCouponsDelegate.newInstance());
    }

    /**
     * The overload without the flag uses the factory with no arguments; this one passes isSelect
     * through.
     */
    public static void myCoupons(LatteDelegate delegate, boolean isSelect) {
        start(delegate, MyCouponsDelegate.newInstance(isSelect));
    }

    /**
     * isEdit goes to the address list unchanged.
     */
    public static void addressList(LatteDelegate delegate, boolean isEdit) {
        start(delegate, AddressListDelegate.newInstance(isEdit));
    }

    /**
     * The given address goes to the add-or-edit page's factory.
     */
    public static void editAddress(LatteDelegate delegate, AddressData data) {
        start(delegate, AddOrEditAddressDelegate.newInstance(data));
    }

    public static void eyeDegreeRecording(LatteDelegate delegate) {
        start(delegate, EyeDegreeRecordingDelegate.newInstance());
    }

    public static void helpCenter(LatteDelegate delegate) {
        start(delegate, HelpCenterDelegate.newInstance());
    }

    /**
     * Opens the SettingDelegate page.
     */
    public static void setting(LatteDelegate delegate) {
        start(delegate, SettingDelegate.newInstance());
    }
}
