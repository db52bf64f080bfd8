/*
 * Robolectric tests that drive the signed-in MainActivity through the service pages: eye records,
 * favourites, coupons, delivery addresses, help centre and feedback. Each test seeds data through
 * Retrofit API calls or queues canned answers on the test server. It then starts the activity,
 * taps views by id and checks both what the pages show and what the server holds afterwards. The
 * static helpers at the end share one pattern: perform a tap, run scheduled work briefly with
 * idle, then poll with waitUntil until a view or toast appears. Rows are found by searching
 * visible TextViews for their text, not by position.
 */
package com.bralanor.look;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.ui.camera.CameraImageBean;
import com.bralanor.look.event.BannerEvent;
import com.bralanor.look.main.LookBottomDelegate;
import com.bralanor.look.main.dialog.AlertDialogFragment;
import com.bralanor.look.main.descover.page.InformationDetailDelegate;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.dialog.EyeDegreeFragment;
import com.bralanor.look.main.personal.entity.MyCoupons;
import com.bralanor.look.main.personal.page.EyeDegreeRecordingDelegate;
import com.bralanor.look.main.personal.page.FavoriteDelegate;
import com.bralanor.look.main.personal.page.FeedbackDelegate;
import com.bralanor.look.main.personal.page.HelpCenterDelegate;
import com.bralanor.look.main.personal.page.MyCouponsDelegate;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.main.shop.page.AddOrEditAddressDelegate;
import com.bralanor.look.main.shop.page.AddressListDelegate;
import com.bralanor.look.main.shop.page.OrderDetailDelegate;
import com.bralanor.look.main.shop.page.ShopDetailDelegate;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers called here but not declared in this class, such as server(), waitUntil, idle, settle,
 * toast and tab, come from LookTest, because the only static imports are JUnit asserts and
 * shadowOf.
 */
public class ServicesTest extends LookTest {

    // ---- eye records ----

    @Test
    public void eyeRecordsShowOnTheChartAndATappedPointShowsBothValues() throws Exception {
        final MainActivity activity = startSignedIn();
        final EyeDegreeRecordingDelegate page = open(activity, R.id.tv_service_eye, EyeDegreeRecordingDelegate.class);
        type(page, R.id.et_left_eye, "4.85");
        // The field keeps only one decimal: typing 4.85 reads back as 4.8, not as a half-up 4.9.
        // The text is set without key events, so this limit has to act on setText itself.
        assertEquals("4.8", text(page, R.id.et_left_eye));
        type(page, R.id.et_right_eye, "5.1");
        click(page, R.id.btn_submit_eye_degree);
        waitUntil(() -> "添加成功".equals(toast()));
        // A successful submit clears the left-eye field.
        assertEquals("", text(page, R.id.et_left_eye));
        final LineChart chart = page.getView().findViewById(R.id.chart1);
        // The chart data arrives asynchronously, and the tap below computes its coordinates from
        // the chart's size, so both must be ready first.
        waitUntil(() -> chart.getData() != null && chart.getWidth() > 0);
        // One data set per eye.
        assertEquals(2, chart.getData().getDataSetCount());
        idle(2000);
        // The left eye's 4.8 is the lower of the two points.
        tap(chart, chart.getWidth() / 2f, chart.getHeight() - 1);
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // may only capture effectively final locals.
        final DialogFragment[] dialog = new DialogFragment[1];
        // The fragment must be both attached under its tag and past creating its dialog before the
        // dialog's views can be read.
        waitUntil(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EyeDegreeFragment.TAG)) != null && dialog[0].getDialog() != null);
        final View view = dialog[0].getDialog().getWindow().getDecorView();
        // The values come back with a degree sign appended: the tapped point shows 4.8° for the
        // left eye and 5.1° for the right.
        assertEquals("4.8°", ((TextView) view.findViewById(R.id.tv_left_eye_degree_num)).getText().toString());
        assertEquals("5.1°", ((TextView) view.findViewById(R.id.tv_right_eye_degree_num)).getText().toString());
        // The title pattern needs a four-digit year and a zero-padded two-digit month and day in
        // front of a fixed suffix.
        assertTrue(((TextView) view.findViewById(R.id.tv_title)).getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日视力"));
    }

    @Test
    public void anEyeValueLeftEmptyIsNotSent() throws Exception {
        final MainActivity activity = startSignedIn();
        final EyeDegreeRecordingDelegate page = open(activity, R.id.tv_service_eye, EyeDegreeRecordingDelegate.class);
        // Each of the three taps checks that an empty field in either position blocks the submit
        // with the same toast.
        assertEquals("请输入视力", toastOf(page, R.id.btn_submit_eye_degree));
        type(page, R.id.et_left_eye, "4.8");
        assertEquals("请输入视力", toastOf(page, R.id.btn_submit_eye_degree));
        type(page, R.id.et_left_eye, "");
        type(page, R.id.et_right_eye, "4.8");
        assertEquals("请输入视力", toastOf(page, R.id.btn_submit_eye_degree));
        idle(500);
        // Asking the server for this user's records from time 0 to now returns nothing, which
        // proves that none of the three refused taps sent a request.
        assertTrue(myApi().getVisuals(PersonalInfo.get().id, 0, System.currentTimeMillis()).execute().body().isEmpty());
    }

    // ---- favourites ----

    @Test
    public void favouritesOpenEachKindAndAreDeletedInEditMode() throws Exception {
        final PersonalInfo me = signIn();
        final HomeApi home = RetrofitClient.getInstance().create(HomeApi.class);
        home.setCollect(me.id, 1, 101).execute();   // an episode of the VR video 1
        home.setCollect(me.id, 1, 401).execute();   // an episode of the plain video 4
        home.setCollect(me.id, 2, 1).execute();     // news 1
        // The activity starts only after the favourites are seeded, so the list's first request
        // already sees all three.
        final MainActivity activity = start();
        final FavoriteDelegate page = open(activity, R.id.fl_collect, FavoriteDelegate.class);
        final RecyclerView list = page.getView().findViewById(R.id.swipe_target);

        // Favourite 101 opens video 1 with the VR flag and 401 opens video 4 without it, so the
        // list maps an episode favourite to its parent video.
        row(list, "VR 色彩探险").performClick();
        // loaded waits for the video page's last list before back() leaves it.
        VideoDetailDelegate video = loaded(waitForPage(activity, VideoDetailDelegate.class));
        assertTrue(video.getArguments().getBoolean(VideoDetailDelegate.KEY_VIDEO_VR));
        assertEquals(1, video.getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ID));
        back(activity, video, FavoriteDelegate.class);
        row(list, "小熊的一天").performClick();
        video = loaded(waitForPage(activity, VideoDetailDelegate.class));
        assertFalse(video.getArguments().getBoolean(VideoDetailDelegate.KEY_VIDEO_VR));
        assertEquals(4, video.getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ID));
        back(activity, video, FavoriteDelegate.class);
        row(list, "20-20-20 护眼法则").performClick();
        final InformationDetailDelegate news = waitForPage(activity, InformationDetailDelegate.class);
        waitUntil(() -> text(news, R.id.tv_news_title).equals("20-20-20 护眼法则"));
        back(activity, news, FavoriteDelegate.class);

        // tv_end toggles edit mode, and its label switches to the cancel text.
        click(page, R.id.tv_end);
        assertEquals("取消", text(page, R.id.tv_end));
        final View bear = row(list, "小熊的一天");
        // In edit mode a row tap checks that row's box instead of opening the favourite.
        bear.performClick();
        assertTrue(((CheckBox) bear.findViewById(R.id.ck_my_favorite)).isChecked());
        click(page, R.id.btn_delete);
        waitUntil(() -> find(list, "小熊的一天") == null);
        // Deleting one of three leaves two on the server, not only in the list.
        assertEquals(2, collects(me).size());
        // Select-all followed by delete empties both the list and the server.
        click(page, R.id.btn_selected_all);
        click(page, R.id.btn_delete);
        waitUntil(() -> list.getChildCount() == 0);
        assertTrue(collects(me).isEmpty());
    }

    @Test
    public void deletingFavouritesNeedsASelection() throws Exception {
        final PersonalInfo me = signIn();
        RetrofitClient.getInstance().create(HomeApi.class).setCollect(me.id, 1, 401).execute();
        final MainActivity activity = start();
        final FavoriteDelegate page = open(activity, R.id.fl_collect, FavoriteDelegate.class);
        // Waits for the list to load before entering edit mode, so the refusal below is due to the
        // missing selection and not to an empty list.
        row(page.getView().findViewById(R.id.swipe_target), "小熊的一天");
        click(page, R.id.tv_end);
        assertEquals("请选择删除的收藏", toastOf(page, R.id.btn_delete));
        // A selection made before leaving edit mode is gone when it is entered again.
        click(page, R.id.btn_selected_all);
        click(page, R.id.tv_end);
        click(page, R.id.tv_end);
        assertEquals("请选择删除的收藏", toastOf(page, R.id.btn_delete));
        idle(500);
        // Neither refused delete reached the server.
        assertEquals(1, collects(me).size());
    }

    @Test
    public void aRefusedDeleteKeepsTheRowsAndTheNextPageFollowsTheRowsLeft() throws Exception {
        final PersonalInfo me = signIn();
        final HomeApi home = RetrofitClient.getInstance().create(HomeApi.class);
        // Twelve favourites, more than the first page of ten holds, so a second page exists.
        for (long item : new long[]{101, 102, 201, 202, 301, 302, 303, 401, 402, 501, 601, 701}) {
            home.setCollect(me.id, 1, item).execute();
        }
        final MainActivity activity = start();
        // left before the first page arrives
        open(activity, R.id.fl_collect, FavoriteDelegate.class);
        // Leaving straight away lets the first page's answer arrive after the page is gone. The
        // later steps show that this answer does not disturb the page opened next.
        activity.onBackPressed();
        settle();
        final FavoriteDelegate page = open(activity, R.id.fl_collect, FavoriteDelegate.class);
        final RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        click(page, R.id.tv_end);
        list.getChildAt(0).performClick();
        // Only the next batch-cancel request gets a 500 with a message; later requests are
        // answered normally.
        server().answerNext("collects/batch/cancel", 500, "{\"code\":500,\"msg\":\"服务器忙\"}");
        click(page, R.id.btn_delete);
        waitUntil(() -> "服务器忙".equals(toast()));
        // After the refusal the rows stay at 10 and the server still holds all 12.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(12, collects(me).size());
        // The selection survives the failed attempt, so a second tap deletes that one row: 10 − 1
        // = 9.
        click(page, R.id.btn_delete);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        ((SwipeToLoadLayout) page.getView().findViewById(R.id.stl)).setLoadingMore(true);
        // The server now holds 11. A next page starting after the 9 rows shown adds the last 2,
        // giving 11. Starting at the old count of 10 would add only 1 and give 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    // ---- coupons ----

    /** A count or list answered without a body (204) leaves what is shown. */
    @Test
    public void emptyAnswersLeaveTheCountsAndTheCouponsPage() throws Exception {
        final PersonalInfo me = signIn();
        final MainActivity activity = start();
        // Queues an empty 204 for the points request and for the coupon count.
        server().answerNext("points", 204, "");
        server().answerNext("coupons/" + me.id, 204, "");
        tab(activity, 3);
        final PersonalDelegate personal = waitForPage(activity, PersonalDelegate.class);
        settle();
        // With no body, the coupon count keeps its initial 0.
        assertEquals("0", text(personal, R.id.tv_coupons_num));
        // The list request when the coupons page opens also gets a 204.
        server().answerNext("coupons/" + me.id, 204, "");
        final MyCouponsDelegate page = open(activity, R.id.fl_coupons, MyCouponsDelegate.class);
        // An empty list answer shows the no-data view.
        waitUntil(() -> page.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myCouponsListTheUsableOnesFirst() throws Exception {
        final PersonalInfo me = signIn();
        claim(me, 1);
        claim(me, 2);
        final MainActivity activity = start();
        tab(activity, 3);
        final PersonalDelegate personal = waitForPage(activity, PersonalDelegate.class);
        // Two claimed coupons make the count on the personal tab 2.
        waitUntil(() -> text(personal, R.id.tv_coupons_num).equals("2"));
        final MyCouponsDelegate page = open(activity, R.id.fl_coupons, MyCouponsDelegate.class);
        final RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        // Waiting for coupon 2's row means both rows are attached before children 0 and 1 are
        // read.
        row(list, "护眼设备 9 折券");
        final View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("新人专享 8.5 折券", text(first, R.id.tv_name));
        // The discount shows one decimal, so a 9 discount renders as 9.0折.
        assertEquals("8.5折", text(first, R.id.tv_discount));
        assertEquals("未使用", text(first, R.id.tv_status));
        // The usable coupon 1 sorts above coupon 2, whose validity period has not started.
        assertEquals("9.0折", text(second, R.id.tv_discount));
        assertEquals("使用期未到", text(second, R.id.tv_status));
    }

    @Test
    public void anOrderPicksADeliveryAddressAndACoupon() throws Exception {
        final PersonalInfo me = signIn();
        claim(me, 1);
        addAddress(me, "王五");
        addAddress(me, "赵六");
        final MainActivity activity = start();
        final ShopDetailDelegate shop = openProduct(activity);
        waitUntil(() -> shows(shop.getView(), "王五"));   // the default address comes first
        click(shop, R.id.cl_choose_address);
        final AddressListDelegate addresses = waitForPage(activity, AddressListDelegate.class);
        // Picking a row in the address list returns to the product page with that address chosen.
        row(addresses.getView().findViewById(R.id.rv), "赵六").performClick();
        waitForPage(activity, ShopDetailDelegate.class);
        waitUntil(() -> shows(shop.getView(), "赵六"));
        // btn on the product page opens the order page, which keeps the address chosen on the
        // product page.
        click(shop, R.id.btn);
        final OrderDetailDelegate order = waitForPage(activity, OrderDetailDelegate.class);
        waitUntil(() -> shows(order.getView(), "赵六"));
        click(order, R.id.fl_coupons);
        final MyCouponsDelegate coupons = waitForPage(activity, MyCouponsDelegate.class);
        // A row tap on the coupons page, opened from an order, returns to the order with that
        // coupon applied.
        row(coupons.getView().findViewById(R.id.swipe_target), "新人专享 8.5 折券").performClick();
        waitForPage(activity, OrderDetailDelegate.class);
        assertEquals("新人专享 8.5 折券 8.5折", text(order, R.id.tv_coupons_info));
        // The payable amount shown is already discounted.
        assertEquals("¥169.15", text(order, R.id.tv_should_use));
        click(order, R.id.btn);
        final JsonObject[] made = new JsonObject[1];
        // Polls the server's stored order, since placing it is asynchronous.
        waitUntil(() -> (made[0] = lastOrder(me)) != null);
        // The order sends the same discounted amount the page showed, as a string.
        assertEquals("169.15", made[0].get("realMoney").getAsString());
        assertEquals("赵六", made[0].get("userName").getAsString());
    }

    @Test
    public void usedAndNotYetValidCouponsCannotBePicked() throws Exception {
        final PersonalInfo me = signIn();
        claim(me, 1);
        claim(me, 2);
        final AddressData address = addAddress(me, "王五");
        // A paid order with the first coupon uses it up.
        int used = -1;
        for (MyCoupons coupon : myApi().getMyCoupons(me.id, 0, 10).execute().body()) {
            if (coupon.name.startsWith("新人专享")) used = coupon.id;
        }
        // Places an order with that coupon through the API and marks it paid in the server state,
        // so coupon 1 counts as used.
        server().state().setPaid(RetrofitClient.getInstance().create(ShopApi.class)
                .getProductOrderInfo(me.id, 1, address.id, 1, 1, used).execute().body().id);
        final MainActivity activity = start();
        click(openProduct(activity), R.id.btn);
        final OrderDetailDelegate order = waitForPage(activity, OrderDetailDelegate.class);
        // The coupon text the order shows before any coupon is picked; it must be unchanged at the
        // end.
        final String none = text(order, R.id.tv_coupons_info);
        click(order, R.id.fl_coupons);
        final MyCouponsDelegate coupons = waitForPage(activity, MyCouponsDelegate.class);
        final RecyclerView list = coupons.getView().findViewById(R.id.swipe_target);
        final View usedRow = row(list, "新人专享 8.5 折券"), earlyRow = row(list, "护眼设备 9 折券");
        assertEquals("已使用", text(usedRow, R.id.tv_status));
        assertEquals("使用期未到", text(earlyRow, R.id.tv_status));
        // Neither tap picks a coupon: the coupons page stays on top and the order's coupon text is
        // unchanged.
        usedRow.performClick();
        earlyRow.performClick();
        idle(500);
        assertTrue(page(activity, MyCouponsDelegate.class) != null);
        assertEquals(none, text(order, R.id.tv_coupons_info));
    }

    // ---- delivery addresses ----

    @Test
    public void addressesAreAddedEditedAndDeleted() throws Exception {
        final MainActivity activity = startSignedIn();
        final AddressListDelegate list = open(activity, R.id.tv_service_address, AddressListDelegate.class);
        final RecyclerView rows = list.getView().findViewById(R.id.rv);
        // The add button appears only once the list has answered.
        waitUntil(() -> list.getView().findViewById(R.id.tv_add_address).getVisibility() == View.VISIBLE);
        click(list, R.id.tv_add_address);
        AddOrEditAddressDelegate edit = waitForPage(activity, AddOrEditAddressDelegate.class);
        type(edit, R.id.et_name, "张三");
        type(edit, R.id.et_phone, "13912345678");
        // pickArea takes the picker's first entries, which the rows below show as 北京市 北京市 东城区.
        pickArea(edit);
        type(edit, R.id.et_address_detail, "长安街1号");
        click(edit, R.id.tv_end);
        waitUntil(() -> "添加地址成功".equals(toast()));
        // The row joins province, city, district and detail with no separators, while the edit
        // field below separates the area parts with spaces.
        assertTrue(shows(row(rows, "张三"), "北京市北京市东城区长安街1号"));
        // The address reached the server, not only the list.
        assertEquals("张三", addresses().get(0).name);

        row(rows, "张三").findViewById(R.id.iv_edit).performClick();
        edit = waitForPage(activity, AddOrEditAddressDelegate.class);
        assertEquals("北京市 北京市 东城区", text(edit, R.id.et_area));
        type(edit, R.id.et_name, "李四");
        click(edit, R.id.tv_end);
        waitUntil(() -> "修改地址成功".equals(toast()));
        row(rows, "李四");
        assertEquals("李四", addresses().get(0).name);

        row(rows, "李四").findViewById(R.id.iv_edit).performClick();
        edit = waitForPage(activity, AddOrEditAddressDelegate.class);
        click(edit, R.id.cl_delete_address);
        final DialogFragment[] confirm = new DialogFragment[1];
        waitUntil(() -> (confirm[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)) != null && confirm[0].getDialog() != null);
        ((AlertDialog) confirm[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除地址成功".equals(toast()));
        // Deleting the only address leaves the no-data view showing.
        waitUntil(() -> list.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertTrue(addresses().isEmpty());
    }

    @Test
    public void everyAddressFieldIsNeeded() throws Exception {
        final MainActivity activity = startSignedIn();
        final AddressListDelegate list = open(activity, R.id.tv_service_address, AddressListDelegate.class);
        // iv_end is a second way into the same add page.
        click(list, R.id.iv_end);
        final AddOrEditAddressDelegate edit = waitForPage(activity, AddOrEditAddressDelegate.class);
        // The checks run in field order, so each toast names the first empty field: name, phone,
        // area, then detail.
        assertEquals("请填写姓名", toastOf(edit, R.id.tv_end));
        type(edit, R.id.et_name, "张三");
        assertEquals("请填写联系电话", toastOf(edit, R.id.tv_end));
        type(edit, R.id.et_phone, "13912345678");
        assertEquals("请填选择地区", toastOf(edit, R.id.tv_end));
        pickArea(edit);
        assertEquals("请填写详细地址", toastOf(edit, R.id.tv_end));
        idle(500);
        // None of the refused saves reached the server.
        assertTrue(addresses().isEmpty());
    }

    // ---- help centre and feedback ----

    @Test
    public void helpCentreOpensAndClosesAnswers() throws Exception {
        final MainActivity activity = startSignedIn();
        final HelpCenterDelegate page = open(activity, R.id.tv_service_help, HelpCenterDelegate.class);
        final RecyclerView list = page.getView().findViewById(R.id.rv);
        row(list, "积分有什么用？");
        // Three problems are shown, all closed.
        assertEquals(3, list.getChildCount());
        // Opening a problem inserts its answer row straight after it, as child 1, making four
        // rows.
        row(list, "如何开通会员？").performClick();
        row(list, "选择套餐后点击“立即开通”并完成支付");
        assertEquals(4, list.getChildCount());
        assertTrue(shows(list.getChildAt(1), "立即开通"));
        row(list, "如何开通会员？").performClick();
        // A second tap closes the answer and removes its row again.
        waitUntil(() -> list.getChildCount() == 3 && find(list, "立即开通") == null);
        // two quick taps on a closed problem open one answer
        final View points = row(list, "积分有什么用？");
        points.performClick();
        points.performClick();
        // Two quick taps open exactly one answer. The count is checked again after settle, so a
        // late second insert or a close would fail the test.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        settle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void feedbackIsSentWithAPicture() throws Exception {
        final MainActivity activity = startSignedIn();
        final FeedbackDelegate page = openFeedback(activity);
        type(page, R.id.et_content_feedback, "播放时偶尔卡顿");
        takePicture(activity, page);
        // The counter reads 1 of 4 pictures, and the next slot iv_2 becomes visible.
        assertEquals("1/4张", text(page, R.id.tv_img_num));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_2).getVisibility());
        click(page, R.id.btn_submit);
        // A successful send returns to the help centre. The toast is looked up with toasted
        // because the feedback page is gone by then.
        waitForPage(activity, HelpCenterDelegate.class);
        assertTrue(toasted("提交反馈成功"));
    }

    @Test
    public void feedbackNeedsTextAndAPicture() throws Exception {
        final MainActivity activity = startSignedIn();
        final FeedbackDelegate page = openFeedback(activity);
        assertEquals("请输入反馈内容", toastOf(page, R.id.btn_submit));
        type(page, R.id.et_content_feedback, "播放时偶尔卡顿");
        assertEquals("请选择图片", toastOf(page, R.id.btn_submit));
        type(page, R.id.et_content_feedback, "");
        takePicture(activity, page);
        assertEquals("请输入反馈内容", toastOf(page, R.id.btn_submit));
        // the upload refused: the loader closes and the page stays
        type(page, R.id.et_content_feedback, "播放时偶尔卡顿");
        // Only the upload-token request fails, with an empty 500.
        server().answerNext("bases/uploadToken", 500, "");
        click(page, R.id.btn_submit);
        waitUntil(() -> "上传失败".equals(toast()));
        // The loading dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        // The feedback page is still on top, so its back arrow leads to the help centre.
        back(activity, page, HelpCenterDelegate.class);
    }

    // ---- helpers ----

    /** The main activity of the account already signed in, past the splash, on the bottom tabs. */
    private static MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume; the three seconds of idle
        // get past the splash.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        waitUntil(() -> page(activity, LookBottomDelegate.class) != null);
        return activity;
    }

    /** Taps an entry of the 我的 tab and waits for the page it opens. */
    private static <T extends Fragment> T open(MainActivity activity, int entry, Class<T> type) throws Exception {
        // Switches to tab index 3, the 我的 tab, then taps the entry on the personal page.
        tab(activity, 3);
        click(waitForPage(activity, PersonalDelegate.class), entry);
        return waitForPage(activity, type);
    }

    /** The product page of the lamp, as its banner opens it. */
    private static ShopDetailDelegate openProduct(MainActivity activity) throws Exception {
        // A banner aimed at the mall detail for product 1, passed to the same handler banners use,
        // from the bottom-tabs page.
        final BannerData banner = new BannerData();
        banner.target = BannerEvent.BannerUtil.MALL_DETAIL;
        banner.targetId = 1;
        BannerEvent.BannerUtil.handleBannerEvent(page(activity, LookBottomDelegate.class), banner);
        final ShopDetailDelegate page = waitForPage(activity, ShopDetailDelegate.class);
        waitUntil(() -> text(page, R.id.tv_name).length() > 0);   // the product has arrived
        return page;
    }

    private static FeedbackDelegate openFeedback(MainActivity activity) throws Exception {
        // Feedback is reached through the help centre's button.
        click(open(activity, R.id.tv_service_help, HelpCenterDelegate.class), R.id.btn_feedback);
        return waitForPage(activity, FeedbackDelegate.class);
    }

    /** Taps the first picture slot and answers the camera with a real PNG at the photo's path. */
    private static void takePicture(MainActivity activity, FeedbackDelegate page) throws Exception {
        // With both permissions granted, the tap goes straight to the camera request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it read first, in an earlier test's folders, for the whole run.
        final Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible, and get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(page, R.id.iv_1);
        // The tap must have started an activity for a result; otherwise there is nothing to
        // answer.
        final ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(camera);
        // Writes a real 4×4 PNG at the path the page set for the photo, so decoding it succeeds.
        final File photo = new File(CameraImageBean.getInstance().getPath().getPath());
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result carries no data, so the picture can only come from the path prepared above.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle(100);
    }

    /** Opens the area picker and takes its first province, city and district. */
    private static void pickArea(AddOrEditAddressDelegate edit) {
        // Tapping the area field opens the picker; its positive button accepts the entries it
        // shows first.
        click(edit, R.id.et_area);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Closes a page with its back arrow and waits for the page under it. */
    private static void back(MainActivity activity, Fragment page, Class<? extends Fragment> under) throws Exception {
        // iv_start is the back arrow in the page's title bar.
        click(page, R.id.iv_start);
        waitForPage(activity, under);
    }

    /** Waits for the video page's lists, its last answers, before the test leaves it. */
    private static VideoDetailDelegate loaded(VideoDetailDelegate video) throws InterruptedException {
        // The adapter of the list of liked videos is set only after its answer arrives.
        waitUntil(() -> ((RecyclerView) video.getView().findViewById(R.id.rv_like_video)).getAdapter() != null);
        return video;
    }

    private static void click(Fragment page, int id) {
        // Each tap runs 100 ms of scheduled work, so toasts and page changes posted by the handler
        // can appear.
        page.getView().findViewById(id).performClick();
        idle(100);
    }

    /** The toast a tap on the view shows at once. */
    private static String toastOf(Fragment page, int id) {
        // Resetting first means an older toast cannot be returned when the tap shows none.
        ShadowToast.reset();
        click(page, id);
        return toast();
    }

    /** Whether a toast of this run showed the text (pages left by earlier tests may toast too). */
    private static boolean toasted(String text) {
        // Checks custom-view toasts by their text, then falls back to ShadowToast for toasts shown
        // with plain text.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && shows(toast.getView(), text)) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    private static void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment page, int id) {
        return text(page.getView(), id);
    }

    private static String text(View view, int id) {
        // Fails with ClassCastException if the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        // Down and up at the same point share a down time and are 50 ms apart, so the view
        // receives a single short tap.
        final long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The row of the list that shows the text, once it does. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        // The array carries the found row out of the polling lambda.
        final View[] row = new View[1];
        waitUntil(() -> (row[0] = find(list, text)) != null);
        return row[0];
    }

    private static View find(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a visible text under the view contains the given text. */
    private static boolean shows(View view, String text) {
        // A view that is invisible or gone hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matches substrings, so a row shows 立即开通 even when its text is longer.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MyApi myApi() {
        return RetrofitClient.getInstance().create(MyApi.class);
    }

    private static List<?> collects(PersonalInfo me) throws Exception {
        // Reads the first page of up to 100 favourites, enough for every count these tests check.
        return myApi().getCollects(me.id, 0, 100).execute().body();
    }

    private static List<AddressData> addresses() throws Exception {
        return RetrofitClient.getInstance().create(ShopApi.class).addressList(PersonalInfo.get().id).execute().body();
    }

    private static void claim(PersonalInfo me, long couponId) throws Exception {
        // Claiming must succeed, or later counts and rows would be wrong.
        assertTrue(RetrofitClient.getInstance().create(HomeApi.class).getCoupon(me.id, couponId).execute().isSuccessful());
    }

    private static AddressData addAddress(PersonalInfo me, String name) throws Exception {
        // Every address gets the same phone and Shanghai area; only the name differs.
        return RetrofitClient.getInstance().create(ShopApi.class)
                .addAddress(me.id, name, "310000", "13912345678", "上海市", "上海市", "黄浦区", "南京东路1号", 0).execute().body();
    }

    private static JsonObject lastOrder(PersonalInfo me) {
        // Checked exceptions are rethrown unchecked, so the method can be called inside a polling
        // lambda.
        try {
            return server().state().lastOrder(me.id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
