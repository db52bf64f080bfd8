/*
 * Drives the 我的 tab and the pages reached from it through a real MainActivity against the in-JVM
 * server: each test signs in a new account, starts the activity past the splash, then taps views
 * and runs the main looper until the expected state shows. The helpers share mActivity, which
 * start() sets, so start() must run before personalTab(), profile(), edit() or camera(). Server
 * state is arranged before start() (points, VIP, collects, watch records) and read back through
 * user() to check what the app saved. Camera and gallery results are produced by writing a picture
 * to a file and delivering the activity result by hand.
 */
package com.bralanor.look;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.ui.camera.CameraImageBean;
import com.bralanor.look.activity.SignActivity;
import com.bralanor.look.activity.SignUpActivity;
import com.bralanor.look.constant.Constants;
import com.bralanor.look.active.ActiveCodeDelegate;
import com.bralanor.look.main.LookBottomDelegate;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.page.PersonInfoDelegate;
import com.bralanor.look.main.personal.page.PersonInfoEditDelegate;
import com.bralanor.look.main.personal.page.SettingDelegate;
import com.bralanor.look.sign.api.SignApi;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.PaperUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends LookTest {

    /**
     * Null until start() runs in the test; every helper that taps, waits or reads results goes
     * through it.
     */
    private MainActivity mActivity;

    /**
     * FileProvider keeps its roots from the first test that used it, in a folder of that test;
     * each test starts with them read anew, as each start of the app does.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static map reached only by reflection; clearing it in place keeps
        // the same map instance that FileProvider holds.
        final Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The main activity of the signed-in account, past the splash. */
    private MainActivity start() throws Exception {
        // Unlike startSignedInController, this builds the activity for the account the test signed
        // in itself, so a test can change that account's server state between signIn() and
        // start().
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 ms of app clock carries the splash past its hand-off, which LauncherTest shows
        // comes after 2900 ms; the wait then lets the bottom tabs' fragment attach.
        idle(3000);
        waitUntil(() -> page(mActivity, LookBottomDelegate.class) != null);
        return mActivity;
    }

    private static View view(Fragment page, int id) {
        // getView() is non-null for pages from waitForPage, since page() only returns fragments
        // that have a view.
        return page.getView().findViewById(id);
    }

    private static String text(Fragment page, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) view(page, id)).getText().toString();
    }

    private PersonalDelegate personalTab() throws Exception {
        // Index 3 is the last of the four bottom tabs, the one LauncherTest finds labelled 我的.
        tab(mActivity, 3);
        return waitForPage(mActivity, PersonalDelegate.class);
    }

    /** 我的 → the avatar: the profile page, once its data has loaded. */
    private PersonInfoDelegate profile() throws Exception {
        view(personalTab(), R.id.fl_civ).performClick();
        final PersonInfoDelegate page = waitForPage(mActivity, PersonInfoDelegate.class);
        // tv_phone is filled by the page's own load, so matching it against the saved account's
        // phone marks the load as finished; saveWaitsForTheProfileToLoad shows saving is refused
        // before that.
        waitUntil(() -> PersonalInfo.get().phone.equals(text(page, R.id.tv_phone)));
        return page;
    }

    /** Taps a text of the profile, types into the edit screen it opens and hands its result back. */
    private void edit(PersonInfoDelegate page, int id, String text) {
        view(page, id).performClick();
        // The row starts PersonInfoEditDelegate for a result instead of adding a fragment, so the
        // request is taken from the activity's shadow and the edit screen is built with that same
        // intent.
        final Intent request = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        final PersonInfoEditDelegate edit = Robolectric.buildActivity(PersonInfoEditDelegate.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.findViewById(R.id.tv_end).performClick();
        assertTrue(edit.isFinishing());
        // The original request intent is passed back so its request code matches, together with
        // the result code and intent the edit screen set when tv_end finished it.
        shadowOf(mActivity).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Lets the page apply the returned text on the main looper before the caller reads it.
        idle(100);
    }

    /** Taps the view, which asks for the camera, and returns the camera's intent. */
    private Intent camera(Fragment page, int id, int requestCode) {
        // Both permissions are granted before the tap, so the test does not depend on answering a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(page, id).performClick();
        idle(100);
        final ShadowActivity.IntentForResult camera = shadowOf(mActivity).getNextStartedActivityForResult();
        // The request code decides which result handler runs: the scan tests expect 10006, the
        // avatar tests 10004.
        assertEquals(requestCode, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        return camera.intent;
    }

    /** Writes the picture the camera took to the file the app gave it. */
    private static File photo(Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        // The camera app would write to the path the app stored in CameraImageBean; the test
        // writes the picture there itself, after camera() has made the request, and then delivers
        // RESULT_OK.
        final File file = new File(CameraImageBean.getInstance().getPath().getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 only affects JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static Bitmap qrCode(String text) throws Exception {
        // The matrix comes back at the requested 200 by 200; a true cell becomes an opaque black
        // pixel and a false one opaque white.
        final BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        final Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    /** Quick taps, a frame apart as a finger's are (ButterKnife takes one tap a frame). */
    private static void tap(Fragment page, int id, int times) {
        for (int i = 0; i < times; i++) {
            view(page, id).performClick();
            // Without the idle between taps the debounce would still be blocking clicks, and every
            // tap after the first would be dropped.
            idle(50);
        }
    }

    private static JsonObject user() throws Exception {
        // Reads the server's own record of the signed-in account, so assertions check what was
        // stored rather than what a page shows; the long id is narrowed to int.
        return server().state().userRecord((int) PersonalInfo.get().id);
    }

    @Test
    public void theTabSumsUpTheAccountAndResumesAVideo() throws Exception {
        final PersonalInfo me = signIn();
        // blockingFirst waits for the Observable's first item, so the watch record exists before
        // the tab asks for history.
        RetrofitClient.getInstance().create(HomeApi.class).insertWatchRecord(me.id, 4, 402, 60000, 60).blockingFirst();
        RetrofitClient.getInstance().create(HomeApi.class).setCollect(me.id, 1, 401).execute();
        server().state().setPoints((int) me.id, 120);
        start();
        final PersonalDelegate tab = personalTab();
        // Points and collects come back from separate loads; waiting on both keeps the later
        // assertions from running ahead of either.
        waitUntil(() -> "120".equals(text(tab, R.id.tv_point_num)) && "1".equals(text(tab, R.id.tv_collect_num)));
        assertEquals("0", text(tab, R.id.tv_coupons_num));
        assertEquals(me.nickname, text(tab, R.id.tv_nickname));
        // A non-VIP account shows the inactive label and keeps it enabled, which is what lets
        // anActivationCodeIsRefusedAndChangesNothing tap it.
        assertEquals("未激活", text(tab, R.id.tv_is_active));
        assertTrue(view(tab, R.id.tv_is_active).isEnabled());
        final RecyclerView history = (RecyclerView) view(tab, R.id.rv_my_view_order);
        // The single watch record from setup gives one history row, whose tap must carry video 4,
        // item 402 and position 60000 into VideoDetailDelegate's arguments.
        waitUntil(() -> history.getChildCount() == 1);
        assertEquals(View.VISIBLE, view(tab, R.id.cl_view_history).getVisibility());
        history.getChildAt(0).performClick();
        final VideoDetailDelegate video = waitForPage(mActivity, VideoDetailDelegate.class);
        assertEquals(4, video.getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ID));
        assertEquals(402, video.getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ITEM_ID));
        assertEquals(60000, video.getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ITEM_POSITION));
    }

    @Test
    public void theStatusLineShowsAVipsExpiryAndLevel() throws Exception {
        final PersonalInfo me = signIn();
        // 30 × 24 × 3600 × 1000 = 2 592 000 000 ms, above the int maximum of 2 147 483 647; the
        // 30L makes the product a long so it does not overflow.
        final long expiry = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        server().state().setVip((int) me.id, 5, expiry);
        start();
        final PersonalDelegate tab = personalTab();
        // The expected text uses the same pattern on the same millis in the default time zone, so
        // it matches whichever date the device's zone gives.
        final String expected = "VIP 会员 有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiry));
        waitUntil(() -> expected.equals(text(tab, R.id.tv_is_active)));
        // Once VIP, the label can no longer be tapped and the VIP image is gone; the profile then
        // shows the level and the increase view.
        assertFalse(view(tab, R.id.tv_is_active).isEnabled());
        assertEquals(View.GONE, view(tab, R.id.vip_img).getVisibility());
        final PersonInfoDelegate page = profile();
        assertEquals("LV.2", text(page, R.id.tv_vip_level));
        assertEquals(View.VISIBLE, view(page, R.id.tv_vip_increase).getVisibility());
    }

    @Test
    public void anActivationCodeIsRefusedAndChangesNothing() throws Exception {
        signIn();
        start();
        view(personalTab(), R.id.tv_is_active).performClick();
        final ActiveCodeDelegate page = waitForPage(mActivity, ActiveCodeDelegate.class);
        assertEquals("激活账号", text(page, R.id.tv_title));
        view(page, R.id.btn_submit).performClick();
        // The empty check needs no answer from the server, so the toast is already there without
        // waiting.
        assertEquals("激活码不能为空", toast());
        ((EditText) view(page, R.id.et_code)).setText("LOOK-2024-0001");
        view(page, R.id.btn_submit).performClick();
        // The server refuses the code; the result line and the toast both show the refusal, and
        // the level read straight from the server stays 1.
        waitUntil(() -> "激活码/邀请码无效".equals(text(page, R.id.tv_result)));
        assertEquals("激活码/邀请码无效", toast());
        assertEquals(1, RetrofitClient.getInstance().create(MyApi.class)
                .getPersonInfo(PersonalInfo.get().id).execute().body().userLevel);
        // After leaving the page the tab still shows the inactive label, since the refused code
        // changed nothing.
        view(page, R.id.iv_start).performClick();
        assertEquals("未激活", text(personalTab(), R.id.tv_is_active));
    }

    @Test
    public void scanningAnActivationCodeOpensItsPage() throws Exception {
        signIn();
        start();
        final PersonalDelegate tab = personalTab();
        final Intent blank = camera(tab, R.id.iv_scan, 10006);
        // A blank 200 by 200 bitmap holds no code, so the app must toast and open no activation
        // page.
        photo(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);
        // No data intent is delivered, so the picture exists only in the file written above.
        shadowOf(mActivity).receiveResult(blank, Activity.RESULT_OK, null);
        idle(100);
        assertEquals("未识别到二维码", toast());
        assertNull(page(mActivity, ActiveCodeDelegate.class));
        final Intent scan = camera(tab, R.id.iv_scan, 10006);
        photo(qrCode("LOOK-CODE-42"), Bitmap.CompressFormat.PNG);
        shadowOf(mActivity).receiveResult(scan, Activity.RESULT_OK, null);
        final ActiveCodeDelegate page = waitForPage(mActivity, ActiveCodeDelegate.class);
        // A scanned code opens the activation page with its own title and the decoded text already
        // typed in; submitting it is refused like a typed one.
        assertEquals("扫码激活", text(page, R.id.tv_title));
        assertEquals("LOOK-CODE-42", text(page, R.id.et_code));
        view(page, R.id.btn_submit).performClick();
        waitUntil(() -> "激活码/邀请码无效".equals(text(page, R.id.tv_result)));
    }

    @Test
    public void editTheProfileAndUploadANewAvatar() throws Exception {
        signIn();
        start();
        final PersonInfoDelegate page = profile();
        // The edits only change the page; the server record is read only after the success toast
        // that the save tap produces.
        edit(page, R.id.tv_nick_name, "小明");
        edit(page, R.id.tv_address_detail, "人民路 1 号");
        assertEquals("小明", text(page, R.id.tv_nick_name));
        view(page, R.id.tv_gender).performClick();
        idle(100);
        // The gender picker is a DialogFragment found by its tag; choosing women shows 女 on the
        // page and is stored as gender 2.
        final DialogFragment gender = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("GenderFragment");
        gender.getView().findViewById(R.id.tv_gender_women).performClick();
        idle(100);
        assertEquals("女", text(page, R.id.tv_gender));
        view(page, R.id.tv_area).performClick();
        // The area dialog's positive button is pressed without scrolling; the page shows the whole
        // chosen path, while the server record's area holds only the district.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("北京市北京市东城区", text(page, R.id.tv_area));
        final Intent camera = camera(page, R.id.civ_avatar, 10004);
        // A 40 by 40 JPEG becomes the avatar; after saving, the stored URL must match
        // /avatar/<digits>.jpg and serve exactly these bytes.
        final File avatar = photo(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);
        shadowOf(mActivity).receiveResult(camera, Activity.RESULT_OK, null);
        view(page, R.id.btn).performClick();
        waitUntil(() -> "更新个人信息成功".equals(toast()));
        final JsonObject user = user();
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals("人民路 1 号", user.get("address").getAsString());
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("东城区", user.get("area").getAsString());
        final String url = user.get("avatar").getAsString();
        assertTrue(url, url.matches("http://.*/avatar/\\d+\\.jpg"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        // The 我的 tab must show the new nickname once it is the visible page again.
        waitUntil(() -> page(mActivity, PersonalDelegate.class) != null
                && "小明".equals(text(page(mActivity, PersonalDelegate.class), R.id.tv_nickname)));
    }

    @Test
    public void saveWaitsForTheProfileToLoad() throws Exception {
        signIn();
        start();
        final PersonalDelegate tab = personalTab();
        final PersonInfoDelegate page;
        // The lock on the server's state object is held for the whole block; inside it the profile
        // is expected to be still loading, with save refused and the row taps ignored.
        synchronized (server().state()) {
            view(tab, R.id.fl_civ).performClick();
            page = waitForPage(mActivity, PersonInfoDelegate.class);
            view(page, R.id.btn).performClick();
            // The refusal needs no answer from the server, so the toast is checked without
            // waiting.
            assertEquals("数据有误，请重试!", toast());
            idle(100);
            view(page, R.id.tv_nick_name).performClick();   // the rows wait too
            idle(100);
            // The row tap must neither open the edit screen nor leave the page.
            assertTrue(page.isVisible());
        }
        // Once the lock is released the load completes, and the same save tap then succeeds.
        waitUntil(() -> PersonalInfo.get().phone.equals(text(page, R.id.tv_phone)));
        view(page, R.id.btn).performClick();
        waitUntil(() -> "更新个人信息成功".equals(toast()));
    }

    @Test
    public void aFailedUploadSavesNothing() throws Exception {
        signIn();
        start();
        final PersonInfoDelegate page = profile();
        // The avatar before any attempt; the failures below are checked against it.
        final JsonElement avatar = user().get("avatar");
        edit(page, R.id.tv_nick_name, "小红");
        // The camera gave no picture: nothing is uploaded, so nothing is saved.
        shadowOf(mActivity).receiveResult(camera(page, R.id.civ_avatar, 10004), Activity.RESULT_OK, null);
        view(page, R.id.btn).performClick();
        waitUntil(() -> "头像上传失败".equals(toast()));
        // A picture from the gallery (as PhotoDialogFragment would pick it, its name without an
        // extension), the store's host unknown.
        page.onChoosePhotoClick(0);
        // onChoosePhotoClick(0) asks for the gallery with request code 10005; the data returned is
        // a file URI to a JPEG whose name has no extension.
        final ShadowActivity.IntentForResult gallery = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(10005, gallery.requestCode);
        final File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(mActivity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A host under the reserved .invalid domain never resolves, so the store upload fails;
        // finally clears the property so later tests use the normal host.
        System.setProperty("look.ossHost", "oss.invalid");
        try {
            view(page, R.id.btn).performClick();
            waitUntil(() -> "上传图片失败".equals(toast()));
        } finally {
            System.clearProperty("look.ossHost");
        }
        // Neither failed save changed the stored avatar or the nickname typed earlier, and the
        // page stayed open for another try.
        assertEquals(avatar, user().get("avatar"));
        assertNotEquals("小红", user().get("nickname").getAsString());
        assertTrue(page.isVisible());
        // the upload token refused: the loader closes
        server().answerNext("bases/uploadToken", 500, "");
        view(page, R.id.btn).performClick();
        waitUntil(() -> "上传失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the picture stored but the profile refused: saving again sends the stored picture
        server().answerNext("users/" + PersonalInfo.get().id + "/profile", 500, "{\"code\":500,\"msg\":\"保存失败\"}");
        view(page, R.id.btn).performClick();
        waitUntil(() -> "保存失败".equals(toast()));
        view(page, R.id.btn).performClick();
        waitUntil(() -> "更新个人信息成功".equals(toast()));
        // The stored gallery picture keeps its extension-less name, so this URL has no .jpg,
        // unlike the camera avatar.
        assertTrue(user().get("avatar").getAsString().matches("http://.*/avatar/\\d+"));
    }

    @Test
    public void changeThePasswordFromTheProfile() throws Exception {
        signIn();
        start();
        final String phone = PersonalInfo.get().phone;
        view(profile(), R.id.cl_psw).performClick();
        // The password change opens the sign-up screen as an activity, with the account's phone
        // already filled in.
        final SignUpActivity activity = next(mActivity, SignUpActivity.class);
        assertEquals(phone, ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        activity.findViewById(R.id.tv_auth_code).performClick();
        waitUntil(() -> "验证码已发送".equals(toast()));
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(server().state().smsCode(phone));
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass9");
        activity.findViewById(R.id.btn).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(RetrofitClient.getInstance().create(SignApi.class)
                .login(phone, "newpass9", Constants.DEVICE, 0).execute().isSuccessful());
    }

    @Test
    public void settingsShowContactAgreementsVersionAndSignOut() throws Exception {
        signIn();
        start();
        view(personalTab(), R.id.tv_service_setting).performClick();
        final SettingDelegate page = waitForPage(mActivity, SettingDelegate.class);
        // The contact details arrive from a request, so the test waits for the phone text before
        // checking the other fields.
        waitUntil(() -> "400-000-0000".equals(text(page, R.id.tv_phone)));
        assertEquals("look_service", text(page, R.id.tv_wx));
        assertEquals("1.0", text(page, R.id.tv_version));
        view(page, R.id.tv_privacy).performClick();
        idle(100);
        final DialogFragment agreement = (DialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogFragment");
        final TextView content = agreement.getView().findViewById(R.id.tv_content);
        // The agreement text loads after the dialog shows, so the wait ends only once it has some
        // content.
        waitUntil(() -> content.getText().length() > 0);
        agreement.dismiss();
        view(page, R.id.btn_logout).performClick();
        // Signing out must start SignActivity, finish the main activity and clear the saved
        // account, so PersonalInfo.get() returns null.
        next(mActivity, SignActivity.class);
        assertTrue(mActivity.isFinishing());
        assertNull(PersonalInfo.get());
    }

    @Test
    public void fiveQuickTapsSwitchTheHost() throws Exception {
        signIn();
        start();
        final PersonInfoDelegate page = profile();
        // Five taps on tv_avatar only toast the current environment; four on tv_title leave the
        // host flag at 1000, and the fifth sets 1001.
        tap(page, R.id.tv_avatar, 5);
        assertEquals("当前为正式环境", toast());
        tap(page, R.id.tv_title, 4);
        assertEquals(1000, PaperUtil.getHostFlag());
        tap(page, R.id.tv_title, 1);
        assertEquals("切为测试环境，重启应用", toast());
        assertEquals(1001, PaperUtil.getHostFlag());
        // 800 ms of app clock lets the delayed restart finish the activity and kill the process,
        // which ShadowProcess records.
        idle(800);
        assertTrue(mActivity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
