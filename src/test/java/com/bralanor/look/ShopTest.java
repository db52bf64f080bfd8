/*
 * Robolectric tests that drive the app's shop, order, wallet, deposit, points and member-centre
 * screens from a signed-in start against a test server. Each test first seeds the server through
 * the app's own ShopApi calls or through server().state(), then opens a page by the same route a
 * user takes, such as the 我的 tab or a home banner. It taps views and waits for lists, dialogs and
 * toasts with the screen helpers. Outcomes are checked both on screen and in the server's records
 * through lastOrder() and me(). Data has to be in place before a page opens, because the pages
 * load it when they appear.
 */
package com.bralanor.look;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.dialog.ShareFragment;
import com.bralanor.look.event.BannerEvent;
import com.bralanor.look.main.LookBottomDelegate;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.main.personal.dialog.MyOrderDetailDelegate;
import com.bralanor.look.main.personal.dialog.PayDialogFragment;
import com.bralanor.look.main.personal.page.CashDelegate;
import com.bralanor.look.main.personal.page.MemberCenterDelegate;
import com.bralanor.look.main.personal.page.MyCouponsDelegate;
import com.bralanor.look.main.personal.page.OrderDelegate;
import com.bralanor.look.main.personal.page.PacketDelegate;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.dialog.ConfirmChargeFragment;
import com.bralanor.look.main.shop.dialog.ConfirmFragment;
import com.bralanor.look.main.shop.page.AddressListDelegate;
import com.bralanor.look.main.shop.page.ChargeDelegate;
import com.bralanor.look.main.shop.page.OrderDetailDelegate;
import com.bralanor.look.main.shop.page.ScoreDelegate;
import com.bralanor.look.main.shop.page.ShopDetailDelegate;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * startSignedIn, server, idle, waitUntil, waitForPage, page, tab, toast, withText, spinning and
 * settle are not defined here and are inherited from LookTest.
 */
public class ShopTest extends LookTest {
    /**
     * Banner target that opens the product page; fromBanner pairs it with a product id, for
     * example 1 for the 199.00 lamp or 3 for the 500-point gift.
     */
    private static final int PRODUCT = BannerEvent.BannerUtil.MALL_DETAIL;

    // ---- the account's setup, through the app's own calls ----

    private static int uid() {
        // The id of the account PersonalInfo holds, which every setup call and server lookup below
        // is keyed on.
        return PersonalInfo.get().id;
    }

    private static ShopApi shop() {
        // Setup goes through the app's RetrofitClient, so it reaches the same server the screens
        // read, and the pages see those orders and addresses when they load.
        return RetrofitClient.getInstance().create(ShopApi.class);
    }

    /**
     * Adds an address whose postcode, phone and region are fixed, and returns its server id.
     * isDefault 1 makes it the default, which is why a product page shows 张三 rather than 李四 in
     * productPageFromABannerPicksAnAddressAndShares. A refused call gives a null body, so the test
     * fails here at once.
     */
    private static long address(String name, String street, int isDefault) throws IOException {
        return shop().addAddress(uid(), name, "310000", "13812345678", "浙江省", "杭州市", "西湖区", street, isDefault)
                .execute().body().id;
    }

    /** A product order (products 3 and 4 cost points), paid with way 3 (wallet) or 4 (points), or unpaid with 0. */
    private static long order(long address, long productId, int number, int way) throws IOException {
        // The fifth argument is 2 for products above 2 and 1 otherwise, matching the javadoc's
        // point-priced products. For example, product 4 sends 2 and product 1 sends 1. The order
        // is created unpaid, which the tests read as status 1.
        final long id = shop().getProductOrderInfo(uid(), productId, address, number, productId > 2 ? 2 : 1, null)
                .execute().body().id;
        // way 0 skips payment and leaves the order in 待付款. Otherwise the pay call must succeed, so
        // a refused setup stops the test here rather than later on screen.
        if (way > 0) {
            assertTrue(shop().pointOrPacketPay(way, uid(), id, 1).execute().isSuccessful());
        }
        return id;
    }

    private static JsonObject lastOrder() throws Exception {
        // Returns null when the account has no order, which is how quantityIsChecked and the
        // WeChat test prove that no order was made.
        return server().state().lastOrder(uid());
    }

    private static JsonObject me() throws Exception {
        return server().state().userRecord(uid());
    }

    // ---- the screen ----

    private static View view(Fragment page, int id) {
        // Needs the page's view to exist, so it is only used on pages returned by waitForPage.
        return page.getView().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Fragment page, int id) {
        return text(page.getView(), id);
    }

    private static void click(Fragment page, int id) {
        view(page, id).performClick();
        // The pause lets the work the click posts run before the caller reads the screen.
        idle(100);
    }

    private static void back(FragmentActivity activity) {
        activity.onBackPressed();
        // Longer pause than a click, which gives the fragment transaction and the page below time
        // to settle.
        idle(300);
    }

    /** 我的 → one of its entries, and the page that opens. */
    private static <T extends Fragment> T fromMine(MainActivity activity, int entry, Class<T> type) throws Exception {
        // Tab 3 is the one that shows PersonalDelegate, whose entries (orders, wallet, deposit,
        // points, VIP) are the ids passed in.
        tab(activity, 3);
        click(waitForPage(activity, PersonalDelegate.class), entry);
        return waitForPage(activity, type);
    }

    /** The page a home banner with this target opens, routed as BannerEvent routes a banner tap. */
    private static <T extends Fragment> T fromBanner(MainActivity activity, int target, int targetId, Class<T> type)
            throws Exception {
        final BannerData banner = new BannerData();
        banner.target = target;
        banner.targetId = targetId;
        // Routed from LookBottomDelegate because that is the fragment the banner handler starts
        // pages from.
        BannerEvent.BannerUtil.handleBannerEvent(page(activity, LookBottomDelegate.class), banner);
        final T page = waitForPage(activity, type);
        // Product fields stay empty until the product detail answer arrives, so only this page
        // type is held back until its name is filled. Video pages are returned as soon as they
        // open.
        if (page instanceof ShopDetailDelegate) {
            waitUntil(() -> text(page, R.id.tv_name).length() > 0);   // the product has arrived
        }
        return page;
    }

    /** The list once it holds this many rows. */
    private static RecyclerView rows(View root, int id, int count) throws InterruptedException {
        final RecyclerView list = root.findViewById(id);
        // The count must match exactly, so waiting for 1 row on a list that holds 2 times out.
        // Needing child views as well as an adapter count ensures rows have been laid out before
        // row() asks for them.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView binds holders only for laid-out positions, and
        // findViewHolderForAdapterPosition gives null otherwise. Scrolling first makes off-screen
        // rows reachable.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog shown(FragmentActivity activity, String tag) {
        final Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null unless the tag names a DialogFragment that is added and has a showing dialog.
        // Callers can therefore wait for null to mean dismissed.
        final Dialog dialog = f instanceof DialogFragment && f.isAdded() ? ((DialogFragment) f).getDialog() : null;
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Dialog dialog(FragmentActivity activity, String tag) throws InterruptedException {
        // Reads shown again after the wait because the lambda's result is not kept.
        waitUntil(() -> shown(activity, tag) != null);
        return shown(activity, tag);
    }

    /** Waits for the result dialog (tag) to say content, and taps its button. */
    private static void answer(FragmentActivity activity, String tag, String content, int button) throws InterruptedException {
        // Matching the content as well as the tag keeps the wait from tapping a result dialog that
        // still says something else, for example 支付失败 while 支付成功 is expected.
        waitUntil(() -> shown(activity, tag) != null && content.equals(text(shown(activity, tag).getWindow().getDecorView(), R.id.tv_content)));
        shown(activity, tag).findViewById(button).performClick();
        // Waiting for dismissal means the next step reads the page under the dialog and not the
        // dialog's window.
        waitUntil(() -> shown(activity, tag) == null);
        idle(300);
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(toast()));
        // Clearing the shadow's toast record keeps later toast checks from seeing this message
        // again.
        ShadowToast.reset();
    }

    /** Goes on to the checkout once the page it starts from has loaded what it needs. */
    private static OrderDetailDelegate checkout(MainActivity activity, Fragment from) throws Exception {
        if (from instanceof MemberCenterDelegate) {
            // The member centre's pay button acts on the selected plan, so its 3 plans must have
            // loaded before the tap.
            rows(from.getView(), R.id.rv_member_center, 3);
        }
        // The member centre's pay button has its own id, and product and video pages use R.id.btn.
        click(from, from instanceof MemberCenterDelegate ? R.id.btn_pay_now : R.id.btn);
        final OrderDetailDelegate page = waitForPage(activity, OrderDetailDelegate.class);
        // A length above 1 means a price follows the bare "¥", which is all the field shows while
        // the quantity is invalid. When the address block is visible, the wait also covers the
        // address answer, so callers can read tv_address.
        waitUntil(() -> text(page, R.id.tv_should_use).length() > 1
                && (view(page, R.id.cl_address).getVisibility() != View.VISIBLE || text(page, R.id.tv_address).length() > 0));
        return page;
    }

    private static RecyclerView orders(OrderDelegate page, String tab, int count) throws InterruptedException {
        // Tabs are found by their label in the indicator, so they match the on-screen text of the
        // order tabs.
        withText(view(page, R.id.magic_indicator), tab).performClick();
        idle(300);
        final Fragment item = page.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.vp + ":" + ((ViewPager) view(page, R.id.vp)).getCurrentItem());
        // An empty tab shows tv_nodata instead of rows, so a count of 0 waits for that view and
        // returns no list.
        if (count == 0) {
            waitUntil(() -> view(item, R.id.tv_nodata).getVisibility() == View.VISIBLE);
            return null;
        }
        return rows(item.getView(), R.id.swipe_target, count);
    }

    // ---- my orders ----

    @Test
    public void ordersShowInFiveTabsAndOpenTheirDetail() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "1000");
        final long home = address("张三", "文三路 1 号", 1);
        // Three orders: an unpaid lamp, two paid lamps (2 × 199 = 398), and a paid, shipped
        // product 2. The shipped one is created last and heads 全部 at row 0, while the unpaid one
        // is at row 2.
        order(home, 1, 1, 0);
        order(home, 1, 2, 3);
        server().state().ship(order(home, 2, 1, 3));
        final OrderDelegate page = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        final RecyclerView all = orders(page, "全部", 3);
        assertEquals("待收货", text(row(all, 0), R.id.tv_status));
        assertEquals("待付款", text(row(all, 2), R.id.tv_status));
        // a refused refresh stops its spinner
        final SwipeToLoadLayout refresh = (SwipeToLoadLayout) all.getParent();
        // The next "orders" request gets a 500 whose msg the app shows as a toast. The wait then
        // proves a refused refresh still stops the spinner.
        server().answerNext("orders", 500, "{\"code\":500,\"msg\":\"服务器忙\"}");
        refresh.setRefreshing(true);
        waitUntil(() -> "服务器忙".equals(toast()) && !spinning(refresh));
        final RecyclerView unpaid = orders(page, "待付款", 1);
        assertEquals("立即支付", text(row(unpaid, 0), R.id.btn_1));
        assertEquals("取消订单", text(row(unpaid, 0), R.id.btn_2));
        final RecyclerView paid = orders(page, "待发货", 1);
        // The paid order was for number 2 of product 1, so the total is 2 × ¥199.00 = ¥398.00.
        assertEquals("共2件商品 合计：", text(row(paid, 0), R.id.tv_total_num));
        assertEquals("¥398.00", text(row(paid, 0), R.id.tv_total_price));
        // A paid order awaiting shipment has no first action button.
        assertEquals(View.GONE, row(paid, 0).findViewById(R.id.btn_1).getVisibility());
        final RecyclerView shipped = orders(page, "待收货", 1);
        assertEquals("确认收货", text(row(shipped, 0), R.id.btn_1));
        orders(page, "已完成", 0);

        // Selecting 待收货 again rebinds the shipped list, so the next row lookup reads current rows.
        orders(page, "待收货", 1);
        final MyOrderDetailDelegate detail;
        synchronized (server().state()) {   // before the detail arrives there is no number to copy
            row(shipped, 0).performClick();
            detail = waitForPage(activity, MyOrderDetailDelegate.class);
            click(detail, R.id.tv_order_num);
            // Inside the block the copy tap must not report a copy. Once the block ends the detail
            // loads, and the same tap at the end does report it.
            assertNotEquals("订单号已复制", toast());
        }
        waitUntil(() -> text(detail, R.id.tv_status).equals("待收货"));
        assertEquals("VR 视训眼镜", text(detail, R.id.tv_name));
        assertEquals("张三 13812345678", text(detail, R.id.tv_name_and_phone));
        assertTrue(text(detail, R.id.tv_real_price).startsWith("¥399"));
        assertTrue(text(detail, R.id.tv_deliver_time).startsWith("发货时间："));
        click(detail, R.id.tv_order_num);
        assertEquals("订单号已复制", toast());
    }

    @Test
    public void payAnUnpaidOrderAgainWithTheWallet() throws Exception {
        final MainActivity activity = startSignedIn();
        // 500 in the wallet covers one lamp at 199, leaving 301.00 after the pay.
        server().state().setWallet(uid(), "500");
        final long id = order(address("张三", "文三路 1 号", 1), 1, 1, 0);
        final OrderDelegate page = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        row(orders(page, "待付款", 1), 0).findViewById(R.id.btn_1).performClick();
        final Dialog pay = dialog(activity, PayDialogFragment.TAG);
        pay.findViewById(R.id.fl_look_pay).performClick();
        assertTrue(pay.findViewById(R.id.iv_look).isSelected());
        pay.findViewById(R.id.btn).performClick();
        // Paying from the dialog leaves the list page open, so the same OrderDelegate is reused
        // afterwards.
        answer(activity, ConfirmFragment.TAG, "支付成功", R.id.btn);
        // Status 2 is what a paid order reads here, and it moves the order from 待付款 to 待发货.
        assertEquals(2, lastOrder().get("status").getAsInt());
        assertEquals(id, lastOrder().get("id").getAsLong());
        assertEquals("301.00", me().get("wallet").getAsString());
        orders(page, "待付款", 0);
        orders(page, "待发货", 1);
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        final MainActivity activity = startSignedIn();
        order(address("张三", "文三路 1 号", 1), 1, 1, 0);
        final OrderDelegate page = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        row(orders(page, "待付款", 1), 0).findViewById(R.id.btn_2).performClick();
        // waitUntil's lambda cannot throw checked exceptions, so the server lookup's exception is
        // wrapped.
        waitUntil(() -> {
            try {
                // The server marks a cancelled order with status -99, shown as 已取消 in the 全部 tab.
                return lastOrder().get("status").getAsInt() == -99;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        orders(page, "待付款", 0);
        final RecyclerView all = orders(page, "全部", 1);
        // The row's text is polled because the list may still show the old status when the tab
        // first binds.
        waitUntil(() -> text(all.getChildAt(0), R.id.tv_status).equals("已取消"));
    }

    @Test
    public void confirmReceiptOnTheOrdersDetail() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "500");
        // Product 2 paid from the wallet, then shipped, so the order starts in 待收货.
        server().state().ship(order(address("张三", "文三路 1 号", 1), 2, 1, 3));
        final OrderDelegate page = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        row(orders(page, "待收货", 1), 0).performClick();
        final MyOrderDetailDelegate detail = waitForPage(activity, MyOrderDetailDelegate.class);
        waitUntil(() -> text(detail, R.id.btn_1).equals("确认收货"));
        click(detail, R.id.btn_1);
        waitUntil(() -> text(detail, R.id.tv_status).equals("已完成"));
        // A completed order hides its whole button bar.
        assertEquals(View.GONE, view(detail, R.id.cl_btn).getVisibility());
        // Status 4 is the completed state that lands the order in 已完成.
        assertEquals(4, lastOrder().get("status").getAsInt());
        // One back returns from the detail to the same orders page, whose tabs are then reread.
        back(activity);
        orders(page, "已完成", 1);
        orders(page, "待收货", 0);
    }

    // ---- wallet, deposit, points ----

    @Test
    public void walletShowsItsBalanceAndLog() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "500");
        order(address("张三", "文三路 1 号", 1), 1, 1, 3);
        final PacketDelegate page = fromMine(activity, R.id.tv_service_packet, PacketDelegate.class);
        // 500 minus the 199 lamp paid with way 3 gives 301.00.
        waitUntil(() -> text(page, R.id.tv_remain_num).equals("301.00"));
        final View log = row(rows(page.getView(), R.id.swipe_target, 1), 0);
        assertEquals("全光谱护眼台灯", text(log, R.id.tv_name_my_packet));
        // The log amount carries a leading space before the minus sign.
        assertEquals(" -199.00", text(log, R.id.tv_num_my_packet));
    }

    @Test
    public void depositShowsItsAmountAndWithoutOneRefundIsOff() throws Exception {
        final MainActivity activity = startSignedIn();
        final CashDelegate none = fromMine(activity, R.id.tv_service_cash, CashDelegate.class);
        // With no deposit the amount reads 暂无押金, refund is disabled and the title is hidden.
        waitUntil(() -> text(none, R.id.tv_cash_num).equals("暂无押金"));
        assertFalse(view(none, R.id.btn_refund).isEnabled());
        assertEquals(View.GONE, view(none, R.id.tv_cash_title).getVisibility());
        back(activity);

        // The page loads on open, so the deposit is added after leaving and before reopening.
        server().state().addDeposit(uid(), "299");
        final CashDelegate page = fromMine(activity, R.id.tv_service_cash, CashDelegate.class);
        waitUntil(() -> text(page, R.id.tv_cash_num).equals("299.00"));
        assertTrue(view(page, R.id.btn_refund).isEnabled());
    }

    @Test
    public void pointsShowTheirBalanceAndLog() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setPoints(uid(), 800);
        // Product 4 paid with points (way 4) costs 300, so 800 leaves 500.
        order(address("张三", "文三路 1 号", 1), 4, 1, 4);
        final ScoreDelegate page = fromMine(activity, R.id.fl_point, ScoreDelegate.class);
        waitUntil(() -> text(page, R.id.tv_remain_num).equals("500"));
        final View log = row(rows(page.getView(), R.id.swipe_target, 1), 0);
        assertEquals("兑换眼镜清洁套装", text(log, R.id.tv_name_my_packet));
        assertEquals("-300积分", text(log, R.id.tv_num_my_packet));
        click(page, R.id.tv_charge);
        final ChargeDelegate charge = waitForPage(activity, ChargeDelegate.class);
        // The title gives the rate 1 to 100, which the top-up below follows: 5 yuan adds 500
        // points.
        assertEquals("充值金额(充值可以获取积分 1：100)", text(charge, R.id.tv_title_charge));
        // the back arrow closes only the top-up
        click(charge, R.id.iv_start);
        // Comparing with == proves the same ScoreDelegate instance is back on top, not a new one.
        waitUntil(() -> page(activity, ScoreDelegate.class) == page);
        // a paid top-up heads the log
        click(page, R.id.tv_charge);
        final ChargeDelegate again = waitForPage(activity, ChargeDelegate.class);
        ((EditText) view(again, R.id.et_charge_num)).setText("5");
        click(again, R.id.fl_zhi_fu_bao_pay);
        // The stubbed PayTask answers with this result, which the app reports as 支付成功. Without it
        // the same flow ends in 支付失败.
        PayTask.setResultForTest("9000");
        click(again, R.id.btn);
        waitUntil(() -> shown(activity, ConfirmFragment.TAG) != null);
        // The server only counts the top-up once it is marked paid, so this is done while the
        // success dialog is still up.
        server().state().setPaid(lastOrder().get("id").getAsLong());
        answer(activity, ConfirmFragment.TAG, "支付成功", R.id.btn);
        // the app's pay result came before the server's notice here; as the top-up page reports it
        EventBus.getDefault().post(new ZhiFuBapPaySuccess());
        // 500 plus 5 × 100 points from the top-up gives 1000 once the page reloads.
        waitUntil(() -> page(activity, ScoreDelegate.class) == page && text(page, R.id.tv_remain_num).equals("1000"));
        // Two log rows now: the top-up at row 0 ahead of the earlier exchange.
        assertEquals("积分充值", text(row(rows(page.getView(), R.id.swipe_target, 2), 0), R.id.tv_name_my_packet));
    }

    // ---- member centre, product page, checkout, points gift, top-up ----

    @Test
    public void buyVipInTheMemberCentreWithTheWallet() throws Exception {
        final MainActivity activity = startSignedIn();
        // 100 in the wallet and the first plan at ¥30.00 leave 70.00 after paying.
        server().state().setWallet(uid(), "100");
        final MemberCenterDelegate centre = fromMine(activity, R.id.fl_vip, MemberCenterDelegate.class);
        final RecyclerView plans = rows(centre.getView(), R.id.rv_member_center, 3);
        assertEquals("您还不是VIP会员", text(centre, R.id.tv_vip_info));
        // The first plan is selected on arrival, so paying without a tap buys it.
        assertTrue(row(plans, 0).isSelected());
        final OrderDetailDelegate page = checkout(activity, centre);
        assertEquals("普通会员月卡套餐", text(page, R.id.tv_name));
        assertEquals("¥30.00", text(page, R.id.tv_should_use));
        assertEquals("确认开通", text(page, R.id.btn));
        click(page, R.id.fl_look_pay);
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "支付成功", R.id.btn);
        // vipType 4 is what the server records for the bought monthly plan, against 0 for a
        // non-member.
        assertEquals(4, me().get("vipType").getAsInt());
        assertEquals("70.00", me().get("wallet").getAsString());
        // After a successful purchase the checkout closes back to the member centre.
        waitForPage(activity, MemberCenterDelegate.class);
    }

    @Test
    public void productPageFromABannerPicksAnAddressAndShares() throws Exception {
        final MainActivity activity = startSignedIn();
        address("张三", "文三路 1 号", 1);
        address("李四", "天目山路 2 号", 0);
        final ShopDetailDelegate page = fromBanner(activity, PRODUCT, 1, ShopDetailDelegate.class);
        // The default address, 张三, is the one shown before any choice.
        waitUntil(() -> text(page, R.id.tv_num).equals("¥199.00") && text(page, R.id.tv_person_info).startsWith("张三"));
        assertEquals("全光谱护眼台灯", text(page, R.id.tv_name));
        assertEquals("立即购买", text(page, R.id.btn));

        click(page, R.id.cl_choose_address);
        final AddressListDelegate addresses = waitForPage(activity, AddressListDelegate.class);
        // The list masks the middle of the phone number, unlike the product page after the choice.
        assertEquals("李四 13****5678", text(row(rows(addresses.getView(), R.id.rv, 2), 1), R.id.tv_name_and_phone));
        row(rows(addresses.getView(), R.id.rv, 2), 1).performClick();
        // The chosen row closes the list and returns to the same product page, which then shows
        // 李四's address.
        waitUntil(() -> page(activity, ShopDetailDelegate.class) != null);
        assertEquals("李四  13812345678", text(page, R.id.tv_person_info));
        assertTrue(text(page, R.id.tv_address_detail).contains("天目山路 2 号"));

        click(page, R.id.iv_end);
        dialog(activity, ShareFragment.TAG).findViewById(R.id.tv_share_wx).performClick();
        // With no WeChat app on the test device, sharing ends in this toast.
        waitForToast("未发现微信");

        final OrderDetailDelegate order = checkout(activity, page);
        // The chosen address, not the default, is carried into the checkout.
        assertTrue(text(order, R.id.tv_address).endsWith("天目山路 2 号"));
    }

    @Test
    public void aProductPageBeforeItsDetailArrivesBuysNothing() throws Exception {
        final MainActivity activity = startSignedIn();
        final BannerData banner = new BannerData();
        banner.target = PRODUCT;
        banner.targetId = 1;
        // While this block runs the product detail is held back, so the buy tap happens on a page
        // with no product.
        synchronized (server().state()) {
            BannerEvent.BannerUtil.handleBannerEvent(page(activity, LookBottomDelegate.class), banner);
            final ShopDetailDelegate page = waitForPage(activity, ShopDetailDelegate.class);
            click(page, R.id.btn);
            // With no detail loaded the buy tap opens no checkout.
            assertNull(page(activity, OrderDetailDelegate.class));
            back(activity);
        }
        // settle lets the held-back detail answer arrive after the page has closed. The page must
        // stay gone and not reopen on it.
        settle();
        assertNull(page(activity, ShopDetailDelegate.class));
    }

    @Test
    public void checkoutAProductWithCouponQuantityAndWallet() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "1000");
        address("张三", "文三路 1 号", 1);
        // Claims coupon 1 for the account first, so the coupon list below has one row.
        assertTrue(RetrofitClient.getInstance().create(HomeApi.class).getCoupon(uid(), 1).execute().isSuccessful());
        final OrderDetailDelegate page = checkout(activity, fromBanner(activity, PRODUCT, 1, ShopDetailDelegate.class));
        assertEquals("¥199.00", text(page, R.id.tv_should_use));
        click(page, R.id.tv_add);
        assertEquals("2", text(page, R.id.et_input_num));
        // Quantity 2 doubles the bottom price: 2 × 199.00 = 398.00.
        assertEquals("¥398.00", text(page, R.id.tv_bottom_price));

        click(page, R.id.fl_coupons);
        final MyCouponsDelegate coupons = waitForPage(activity, MyCouponsDelegate.class);
        row(rows(coupons.getView(), R.id.swipe_target, 1), 0).performClick();
        waitUntil(() -> page(activity, OrderDetailDelegate.class) != null);
        // Picking the coupon returns to the same checkout with the coupon named.
        assertTrue(text(page, R.id.tv_coupons_info).startsWith("新人专享 8.5 折券"));

        click(page, R.id.fl_look_pay);
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "支付成功", R.id.btn);
        final JsonObject order = lastOrder();
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(2, order.get("totalNumber").getAsInt());
        // The 8.5 discount applies to the whole quantity: 398.00 × 0.85 = 338.30, and the wallet
        // drops from 1000 to 661.70.
        assertEquals("338.30", order.get("realMoney").getAsString());
        assertEquals("661.70", me().get("wallet").getAsString());
        // A paid product checkout returns to its product page.
        waitForPage(activity, ShopDetailDelegate.class);
    }

    @Test
    public void buyAPaidVideoWithAlipay() throws Exception {
        final MainActivity activity = startSignedIn();
        // Video 3 is a paid video, so its button offers purchase.
        final VideoDetailDelegate video = fromBanner(activity, BannerEvent.BannerUtil.VIDEO_DETAIL, 3, VideoDetailDelegate.class);
        waitUntil(() -> text(video, R.id.btn).equals("前往购买"));
        final OrderDetailDelegate page = checkout(activity, video);
        assertEquals("VR 海底世界", text(page, R.id.tv_name));
        assertEquals("集数：3集", text(page, R.id.tv_time));
        // Video checkout preselects Alipay, unlike the member centre, which preselects WeChat.
        assertTrue(view(page, R.id.iv_zhi_fu_bao).isSelected());
        PayTask.setResultForTest("9000");
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "支付成功", R.id.btn);
        waitForPage(activity, VideoDetailDelegate.class);
        // Alipay's word alone pays nothing: the order waits for a confirmation the server can check.
        assertEquals("video", lastOrder().get("kind").getAsString());
        assertEquals(1, lastOrder().get("status").getAsInt());
    }

    @Test
    public void exchangePointsForAGift() throws Exception {
        final MainActivity activity = startSignedIn();
        // 1200 points minus the 500-point gift leaves 700.
        server().state().setPoints(uid(), 1200);
        address("张三", "文三路 1 号", 1);
        final ShopDetailDelegate product = fromBanner(activity, PRODUCT, 3, ShopDetailDelegate.class);
        waitUntil(() -> text(product, R.id.btn).equals("立即兑换"));
        assertEquals("500积分", text(product, R.id.tv_num));
        final OrderDetailDelegate page = checkout(activity, product);
        assertEquals("500 积分", text(page, R.id.tv_should_use));
        // Point-priced goods hide the coupon row.
        assertEquals(View.GONE, view(page, R.id.fl_coupons).getVisibility());
        assertEquals("确认兑换", text(page, R.id.btn));
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "您已成功兑换护眼贴（10 片装）", R.id.btn);
        assertEquals(700, me().get("points").getAsInt());
        assertEquals(2, lastOrder().get("status").getAsInt());
    }

    @Test
    public void topUpTheWalletWithAlipay() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "500");
        // A paid lamp gives the wallet log one row, and its id is kept to show later tries make no
        // new order.
        final long bought = order(address("张三", "文三路 1 号", 1), 1, 1, 3);   // a log row before the top-up
        final PacketDelegate wallet = fromMine(activity, R.id.tv_service_packet, PacketDelegate.class);
        waitUntil(() -> text(wallet, R.id.tv_remain_num).equals("301.00"));
        click(wallet, R.id.tv_charge);
        final ChargeDelegate page = waitForPage(activity, ChargeDelegate.class);
        click(page, R.id.btn);
        // An empty amount is caught on the page before any request.
        waitForToast("请输入充值金额");
        ((EditText) view(page, R.id.et_charge_num)).setText("50");
        click(page, R.id.btn);
        // WeChat is the default here and fails for lack of its app before an order is created, so
        // the last order is still the lamp.
        waitForToast("未发现微信");
        assertEquals(bought, lastOrder().get("id").getAsLong());

        click(page, R.id.fl_zhi_fu_bao_pay);
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "支付失败", R.id.btn);
        // A failed Alipay attempt still leaves a created order, unpaid at status 1.
        assertEquals(1, lastOrder().get("status").getAsInt());

        PayTask.setResultForTest("9000");
        click(page, R.id.btn);
        waitUntil(() -> shown(activity, ConfirmFragment.TAG) != null);
        settle();   // the page's reload on the pay result, read by the user before confirming
        // The payment service's notice to the server, which this machine has no way to receive.
        server().state().setPaid(lastOrder().get("id").getAsLong());
        answer(activity, ConfirmFragment.TAG, "支付成功", R.id.btn);
        // 301 plus the 50 top-up gives 351.00 once the wallet page is back on top and reloaded.
        waitUntil(() -> page(activity, PacketDelegate.class) != null && text(wallet, R.id.tv_remain_num).equals("351.00"));
        // The top-up heads the log above the lamp purchase.
        assertEquals("钱包充值", text(row(rows(wallet.getView(), R.id.swipe_target, 2), 0), R.id.tv_name_my_packet));
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void quantityIsChecked() throws Exception {
        final MainActivity activity = startSignedIn();
        address("张三", "文三路 1 号", 1);
        final OrderDetailDelegate page = checkout(activity, fromBanner(activity, PRODUCT, 1, ShopDetailDelegate.class));
        final EditText number = (EditText) view(page, R.id.et_input_num);
        // Empty, non-numeric and oversized quantities are each refused with a toast and leave the
        // price as the bare "¥".
        for (String wrong : new String[]{"", "1a", "100000"}) {
            ShadowToast.reset();
            number.setText(wrong);
            idle(50);
            // The bad input is passed as the assertion message so a failure names it.
            assertEquals(wrong, "请输入正确数量", toast());
            assertEquals("¥", text(page, R.id.tv_should_use));
        }
        number.setText("3");
        // A valid 3 restores the price: 3 × 199.00 = 597.00.
        assertEquals("¥597.00", text(page, R.id.tv_should_use));
        number.setText("0");
        click(page, R.id.tv_minus);
        // Minus does not go below 0.
        assertEquals("0", number.getText().toString());
        click(page, R.id.fl_look_pay);
        ShadowToast.reset();
        click(page, R.id.btn);
        // Quantity 0 is refused at pay time with the same toast and no request.
        assertEquals("请输入正确数量", toast());
        number.setText("");
        click(page, R.id.tv_add);
        // Add on an empty field starts at 1.
        assertEquals("1", number.getText().toString());
        idle(500);
        // The pause gives any stray order request time to land before checking that none was made.
        assertNull(lastOrder());
    }

    @Test
    public void aProductNeedsAnAddress() throws Exception {
        final MainActivity activity = startSignedIn();
        // Product 2 with no saved address shows the prompt text instead of an address.
        final ShopDetailDelegate product = fromBanner(activity, PRODUCT, 2, ShopDetailDelegate.class);
        waitUntil(() -> text(product, R.id.tv_person_info).equals("你还未填写收货信息，马上去填写"));
        assertEquals(View.GONE, view(product, R.id.tv_address_detail).getVisibility());
        final OrderDetailDelegate page = checkout(activity, product);
        waitUntil(() -> text(page, R.id.tv_address).equals("请选择地址"));
        click(page, R.id.fl_look_pay);
        click(page, R.id.btn);
        // Without an address the pay tap is stopped on the page and no order is created.
        assertEquals("请选择收货地址", toast());
        idle(500);
        assertNull(lastOrder());
    }

    @Test
    public void aShortWalletIsRefusedByTheServer() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "20");
        final OrderDetailDelegate page = checkout(activity, fromMine(activity, R.id.fl_vip, MemberCenterDelegate.class));
        click(page, R.id.fl_look_pay);
        click(page, R.id.btn);
        // 20 is below the ¥30.00 plan, so the server refuses. The checkout then shows
        // ConfirmChargeFragment, whose right button closes it.
        answer(activity, ConfirmChargeFragment.TAG, "钱包余额不足", R.id.btn_right);
        assertEquals(1, lastOrder().get("status").getAsInt());
        assertEquals("20.00", me().get("wallet").getAsString());
        assertEquals(0, me().get("vipType").getAsInt());

        // The order it left waits in 待付款, and paying it again is refused the same way.
        back(activity);
        // Two backs leave the checkout and then the member centre before going to the orders.
        back(activity);
        final OrderDelegate orders = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        row(orders(orders, "待付款", 1), 0).findViewById(R.id.btn_1).performClick();
        final Dialog pay = dialog(activity, PayDialogFragment.TAG);
        pay.findViewById(R.id.fl_look_pay).performClick();
        pay.findViewById(R.id.btn).performClick();
        // Paying the same order from the list is refused too, but that path shows ConfirmFragment,
        // not the charge prompt.
        answer(activity, ConfirmFragment.TAG, "钱包余额不足", R.id.btn);
        assertEquals(1, lastOrder().get("status").getAsInt());
    }

    /** A refusal whose body is empty (a proxy's answer) still ends in the failure dialog. */
    @Test
    public void aRefusalWithoutAMessageIsAFailure() throws Exception {
        final MainActivity activity = startSignedIn();
        server().state().setWallet(uid(), "100");
        final OrderDetailDelegate page = checkout(activity, fromMine(activity, R.id.fl_vip, MemberCenterDelegate.class));
        click(page, R.id.fl_look_pay);
        // The next wallet pay (way 3) gets a 503 with an empty body.
        server().answerNext("pays/3", 503, "");
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "支付失败", R.id.btn);
        // The wallet is unchanged after the failed pay.
        assertEquals("100.00", me().get("wallet").getAsString());
        back(activity);
        back(activity);

        address("张三", "文三路 1 号", 1);
        server().state().setPoints(uid(), 600);
        final OrderDetailDelegate gift = checkout(activity, fromBanner(activity, PRODUCT, 3, ShopDetailDelegate.class));
        // The same empty 503 on the points path ("pays/4") ends in 兑换失败 instead, and 600 points
        // stay.
        server().answerNext("pays/4", 503, "");
        click(gift, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "兑换失败", R.id.btn);
        assertEquals(600, me().get("points").getAsInt());
    }

    @Test
    public void shortPointsAreRefused() throws Exception {
        final MainActivity activity = startSignedIn();
        address("张三", "文三路 1 号", 1);
        server().state().setPoints(uid(), 400);
        final ShopDetailDelegate product = fromBanner(activity, PRODUCT, 3, ShopDetailDelegate.class);
        // With 400 points against a 500-point gift the product page disables its button and shows
        // 积分不足.
        waitUntil(() -> text(product, R.id.btn).equals("积分不足"));
        assertFalse(view(product, R.id.btn).isEnabled());
        back(activity);

        server().state().setPoints(uid(), 600);
        final OrderDetailDelegate page = checkout(activity, fromBanner(activity, PRODUCT, 3, ShopDetailDelegate.class));
        click(page, R.id.tv_add);
        // Quantity 2 costs 2 × 500 = 1000 points, above the 600 held, so the server refuses and
        // the order stays unpaid.
        assertEquals("1000 积分", text(page, R.id.tv_should_use));
        click(page, R.id.btn);
        answer(activity, ConfirmChargeFragment.TAG, "积分不足", R.id.btn_right);
        assertEquals(600, me().get("points").getAsInt());
        assertEquals(1, lastOrder().get("status").getAsInt());
    }

    @Test
    public void weChatWithoutItsAppIsRefusedBeforeAnyOrder() throws Exception {
        final MainActivity activity = startSignedIn();
        final OrderDetailDelegate page = checkout(activity, fromMine(activity, R.id.fl_vip, MemberCenterDelegate.class));
        // Member checkout preselects WeChat.
        assertTrue(view(page, R.id.iv_wei_xin).isSelected());
        click(page, R.id.btn);
        assertEquals("未发现微信", toast());
        idle(500);
        // The missing app is found before any order request, so the server holds no order.
        assertNull(lastOrder());

        final long id = order(address("张三", "文三路 1 号", 1), 1, 1, 0);
        back(activity);
        back(activity);
        final OrderDelegate orders = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        row(orders(orders, "待付款", 1), 0).findViewById(R.id.btn_1).performClick();
        final Dialog pay = dialog(activity, PayDialogFragment.TAG);
        pay.findViewById(R.id.fl_wei_xin_pay).performClick();
        ShadowToast.reset();
        pay.findViewById(R.id.btn).performClick();
        assertEquals("未发现微信", toast());
        // From the pay dialog the refusal keeps the dialog open on the existing order and requests
        // no WeChat prepay id.
        assertTrue(pay.isShowing());
        assertEquals(id, lastOrder().get("id").getAsLong());
        assertTrue(lastOrder().get("prepayId").isJsonNull());
    }

    @Test
    public void anAlipayCancelLeavesTheOrderUnpaid() throws Exception {
        final MainActivity activity = startSignedIn();
        final VideoDetailDelegate video = fromBanner(activity, BannerEvent.BannerUtil.VIDEO_DETAIL, 3, VideoDetailDelegate.class);
        waitUntil(() -> text(video, R.id.btn).equals("前往购买"));
        final OrderDetailDelegate page = checkout(activity, video);
        // No Alipay result is set, so checkout ends in 支付失败 and stays on the checkout page with
        // the order unpaid.
        click(page, R.id.btn);
        answer(activity, ConfirmFragment.TAG, "支付失败", R.id.btn);
        assertTrue(page(activity, OrderDetailDelegate.class) != null);
        assertEquals(1, lastOrder().get("status").getAsInt());

        back(activity);
        back(activity);
        final OrderDelegate orders = fromMine(activity, R.id.tv_service_order, OrderDelegate.class);
        row(orders(orders, "待付款", 1), 0).findViewById(R.id.btn_1).performClick();
        dialog(activity, PayDialogFragment.TAG).findViewById(R.id.btn).performClick();
        // Retrying from the list with no result set reports 支付取消 rather than 支付失败, and the order
        // stays at status 1.
        answer(activity, ConfirmFragment.TAG, "支付取消", R.id.btn);
        assertEquals(1, lastOrder().get("status").getAsInt());
    }

    @Test
    public void aPlanThatCantBeBoughtTurnsPaymentOff() throws Exception {
        final MainActivity activity = startSignedIn();
        final MemberCenterDelegate centre = fromMine(activity, R.id.fl_vip, MemberCenterDelegate.class);
        final RecyclerView plans = rows(centre.getView(), R.id.rv_member_center, 3);
        // Plan 2 cannot be bought: tapping it toasts and disables the pay button. Choosing plan 1
        // turns the button back on.
        row(plans, 2).performClick();
        assertEquals("大师级年卡暂未开放购买，敬请期待。", toast());
        assertFalse(view(centre, R.id.btn_pay_now).isEnabled());
        row(plans, 1).performClick();
        assertTrue(view(centre, R.id.btn_pay_now).isEnabled());
    }
}
