/*
 * Robolectric tests for the discover tab of MainActivity. They cover the nearby-shop list with its
 * map and detail sheet, calling a shop, handing a route to a map app, the time-limited activities,
 * the news lists, and an article page with comments, favourite and report. Before each test,
 * placeDevice clears the location that MapUtil holds statically and gives the shadow GPS provider
 * a fresh fix by the lake. Each test then signs in, opens tab 2 and goes down a chain of helpers
 * (discover, then nearBy, openShop and mapChooser, or recommend and openNews). Each helper polls
 * until its asynchronous load shows. Some checks bypass the UI and ask the server directly through
 * DiscApi, to compare what the screen claims with what was stored.
 */
package com.bralanor.look;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.main.descover.DiscoverDelegate;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.page.ActivityDetailDelegate;
import com.bralanor.look.main.descover.page.InformationDetailDelegate;
import com.bralanor.look.main.descover.page.NearByDelegate;
import com.bralanor.look.main.descover.page.NewsListDelegate;
import com.bralanor.look.main.descover.page.TimeLimitActivitiesDelegate;
import com.bralanor.look.main.dialog.MapChooseFragment;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.MapUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends LookTest {
    /** The device stands near West Lake, closest to shop 1 西湖区眼科医院. */
    private static final double LAT = 30.26, LNG = 120.13;

    @Before
    public void placeDevice() {
        // MapUtil keeps its location in static state across tests; clearing it forces the app to
        // locate again from the shadow provider set up below, so a fix left by an earlier test
        // cannot decide the shop order.
        MapUtil.setAMapLocation(null);
        // The platform withholds GPS fixes from an app without fine-location permission, so the
        // grant must precede any test that expects the list to be sorted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // An age of 0 stamps the fix with the current time, so it passes the staleness check that
        // aLocationTooOldIsNotUsed exercises with an 11-minute-old fix.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LNG, 0));
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The fix's time is the wall clock minus ageMillis; for example 11 * 60 * 1000 = 660000 ms
     * stamps it eleven minutes in the past.
     */
    private static Location fix(double lat, double lng, long ageMillis) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }

    /**
     * Taps the view and runs the main looper a little: ButterKnife's click handlers refuse every
     * click until a task they post has run, in this test or, left pending, in the next.
     */
    private static void click(View view) {
        view.performClick();
        idle(100);
    }

    /**
     * The text must match a view under root exactly; when withText finds none it returns null and
     * the click fails with a NullPointerException.
     */
    private static void tap(View root, String text) {
        click(withText(root, text));
    }

    /** The text of view id in each row of the list, in order. */
    private static List<String> column(ViewGroup list, int id) {
        // Only rows the RecyclerView has attached as children are read, not every adapter item, so
        // an off-screen row is missing from the result.
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView under this id, or the cast or the getText call fails.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Tab index 2 is the discover tab, as HomeTest's tab walk also shows.
     */
    private static DiscoverDelegate discover(MainActivity activity) throws InterruptedException {
        tab(activity, 2);
        return waitForPage(activity, DiscoverDelegate.class);
    }

    /** The 附近 channel with its shop list loaded. */
    private static View nearBy(MainActivity activity) throws InterruptedException {
        tap(discover(activity).getView(), "附近");
        final View page = waitForPage(activity, NearByDelegate.class).getView();
        final ViewGroup list = page.findViewById(R.id.rv_shop_list);
        // Returns once the first row is attached, not when all six shops are in, so callers that
        // count rows wait again.
        waitUntil(() -> list.getChildCount() > 0);
        return page;
    }

    /** Taps the shop's row and waits for its detail sheet. */
    private static View openShop(View page, String name) throws InterruptedException {
        // The sheet lives inside the same page, so it is looked up there rather than as a new
        // page.
        click(row(page.findViewById(R.id.rv_shop_list), name));
        final View sheet = page.findViewById(R.id.nsv_view);
        // When the same shop is reopened the name already matches, so this wait passes at once; a
        // caller that needs the sheet visible must wait for that itself, as the first test does.
        waitUntil(() -> name.equals(shown(sheet, R.id.tv_name)));
        return sheet;
    }

    private static View mapChooser(MainActivity activity, View sheet) throws InterruptedException {
        click(sheet.findViewById(R.id.fl_route));
        // The chooser is a DialogFragment looked up by its tag after the route tap; its view is
        // built only once the fragment has been attached, hence the wait below.
        final DialogFragment chooser = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(MapChooseFragment.TAG);
        waitUntil(() -> chooser.getView() != null);
        return chooser.getView();
    }

    /** The next activity started with a URI of this scheme, past others (a permission request). */
    private static Intent started(MainActivity activity, String scheme) {
        // Each intent read here is removed from the shadow's queue, so skipped intents cannot be
        // found again by a later call; null is returned when the queue runs out without a match.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (scheme.equals(intent.getScheme())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * A minimal PackageInfo with no activities is enough for the package manager to report the app
     * as installed, which is what the map chooser's buttons depend on.
     */
    private static void install(String packageName) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static View recommend(MainActivity activity) throws InterruptedException {
        final ViewGroup list = discover(activity).getView().findViewById(R.id.ll_recommend);
        // The news header is awaited rather than the activities one, because the activities
        // section may be missing altogether (see withoutActivitiesTheNewsStillShows) and waiting
        // on it would never end.
        waitUntil(() -> withText(list, "热门资讯") != null);
        return list;
    }

    private static View openNews(MainActivity activity, String title) throws InterruptedException {
        click(row((ViewGroup) recommend(activity), title));
        final View page = waitForPage(activity, InformationDetailDelegate.class).getView();
        waitUntil(() -> title.equals(shown(page, R.id.tv_news_title)));
        return page;
    }

    /** How many comments the server holds for the news article. */
    private static int comments(long newsId) throws Exception {
        // A synchronous call made on the test thread that asks for page 0 with size 100, so it
        // counts at most the first 100 comments.
        return RetrofitClient.getInstance().create(DiscApi.class)
                .getComments(InformationDetailDelegate.TYPE_NEWS, newsId, 0, 100).execute().body().size();
    }

    @Test
    public void nearbyPlacesShowInAListWithADetailSheet() throws Exception {
        final View page = nearBy(startSignedIn());
        final ViewGroup list = page.findViewById(R.id.rv_shop_list);
        // nearBy returns after the first row, so this waits for the adapter to hold all six shops
        // before the list is read.
        waitUntil(() -> ((RecyclerView) list).getAdapter().getItemCount() == 6);
        // Sorted by distance from the device: the eye hospital by the lake comes first.
        assertEquals("西湖区眼科医院", column(list, R.id.tv_name).get(0));
        // At zoom 15 the map shows the device's own marker and the hospital's; the rest are
        // kilometres off.
        final MapView map = page.findViewById(R.id.map);
        // Only markers on screen are counted, so the result depends on the zoom level named above
        // and on the device fix.
        assertEquals(2, map.getMap().getMapScreenMarkers().size());
        // The distance is read from the list row first, so the sheet's figure can be compared with
        // it.
        final String distance = shown(row(list, "武林服务点"), R.id.tv_space);
        final View sheet = openShop(page, "武林服务点");
        // The sheet measures from the device, as the list does.
        assertEquals(distance, shown(sheet, R.id.tv_space));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // The list is hidden with INVISIBLE rather than GONE while the sheet is open.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals("武林广场 3 号", shown(sheet, R.id.tv_address));
        assertEquals("营业时间：10:00-21:00", shown(sheet, R.id.tv_open_time));
        assertEquals("设备体验、押金办理与售后服务。", shown(sheet, R.id.ext_intro));
        // The back control returns from the sheet to the list without leaving the page.
        click(page.findViewById(R.id.back));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, sheet.getVisibility());
        // the same shop again
        openShop(page, "武林服务点");
        // openShop's name check passes at once here (see openShop), so the sheet's return to
        // VISIBLE is awaited on its own.
        waitUntil(() -> sheet.getVisibility() == View.VISIBLE);
    }

    @Test
    public void callAStore() throws Exception {
        final MainActivity activity = startSignedIn();
        final TextView phone = openShop(nearBy(activity), "西湖区眼科医院").findViewById(R.id.tv_phone);
        assertEquals("联系电话：0571-80000001", phone.getText().toString());
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        final Intent dial = started(activity, "tel");
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0571-80000001"), dial.getData());
    }

    @Test
    public void directionsInAMapApp() throws Exception {
        // Two map packages are registered before the activity starts, so the chooser finds them
        // installed; the third one stays absent.
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        final MainActivity activity = startSignedIn();
        final View chooser = mapChooser(activity, openShop(nearBy(activity), "文晖实验小学"));
        // The first installed app's entry is shown and the uninstalled one is hidden; the no-map
        // notice stays hidden because at least one app exists.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.tv_gaode_map).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_tengxun_map).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_no_map).getVisibility());
        click(chooser.findViewById(R.id.tv_baidu_map));
        final Uri route = started(activity, "baidumap").getData();
        // Baidu takes BD-09 points: the GCJ-02 ones moved by about 0.006 degrees north and east.
        final String[] from = route.getQueryParameter("origin").split(",");
        final String[] to = route.getQueryParameter("destination").split(",");
        // Worked example: 30.26 + 0.006 = 30.266 expected; the 0.001 tolerance absorbs the
        // conversion's small non-constant part.
        assertEquals(LAT + 0.006, Double.parseDouble(from[0]), 0.001);
        assertEquals(LNG + 0.0065, Double.parseDouble(from[1]), 0.001);
        // 30.286, 120.165 is the school's stored position; for example 120.165 + 0.0065 = 120.1715
        // is the expected destination longitude.
        assertEquals(30.286 + 0.006, Double.parseDouble(to[0]), 0.001);
        assertEquals(120.165 + 0.0065, Double.parseDouble(to[1]), 0.001);
    }

    @Test
    public void timeLimitedActivitiesAndAnActivitysDetail() throws Exception {
        final MainActivity activity = startSignedIn();
        final View recommend = recommend(activity);
        assertNotNull(row((ViewGroup) recommend, "爱眼月会员礼"));
        // Both the activities and the news sections have a more link under the same id, so the
        // header's parent is used to pick the activities one.
        click(((View) withText(recommend, "限时活动").getParent()).findViewById(R.id.tv_more));
        final ViewGroup list = waitForPage(activity, TimeLimitActivitiesDelegate.class).getView()
                .findViewById(R.id.swipe_target);
        waitUntil(() -> list.getChildCount() > 0);
        // The hidden, deleted activity is not listed.
        assertEquals(Arrays.asList("爱眼月会员礼", "暑期视力筛查"), column(list, R.id.tv_title));
        click(row(list, "暑期视力筛查"));
        final View detail = waitForPage(activity, ActivityDetailDelegate.class).getView();
        // The detail fills in after its own request, so the code is awaited before the description
        // is checked.
        waitUntil(() -> "SHAICHA".equals(shown(detail, R.id.tv_code)));
        assertEquals("暑假期间到合作医院可免费做一次视力筛查。", shown(detail, R.id.tv_des));
    }

    @Test
    public void withoutActivitiesTheNewsStillShows() throws Exception {
        // Queued before the app starts, so the first request to this path gets an empty JSON
        // array.
        server().answerNext("activities", 200, "[]");
        final View recommend = recommend(startSignedIn());
        // With no activities the whole section, header included, is left out, while the news still
        // loads (recommend waited for it).
        assertNull(withText(recommend, "限时活动"));
    }

    @Test
    public void newsByCategory() throws Exception {
        final MainActivity activity = startSignedIn();
        final View recommend = recommend(activity);
        click(((View) withText(recommend, "热门资讯").getParent()).findViewById(R.id.tv_more));
        final View page = waitForPage(activity, NewsListDelegate.class).getView();
        final ViewPager pager = page.findViewById(R.id.vp);
        // The adapter is set only once the categories have loaded, so the tab labels cannot be
        // tapped before this.
        waitUntil(() -> pager.getAdapter() != null);
        tap(page.findViewById(R.id.magic_indicator), "行业动态");
        // The tapped label is the third tab, so the pager moves to index 2.
        assertEquals(2, pager.getCurrentItem());
        final FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        final ViewGroup all = pages.getItem(0).getView().findViewById(R.id.swipe_target);
        final ViewGroup industry = pages.getItem(2).getView().findViewById(R.id.swipe_target);
        // Each tab's list loads on its own, so both are awaited; "all" is expected to hold exactly
        // the three articles.
        waitUntil(() -> all.getChildCount() == 3 && industry.getChildCount() > 0);
        assertEquals(Arrays.asList("20-20-20 护眼法则", "户外活动与近视", "儿童视力筛查进校园"),
                column(all, R.id.tv_title));
        assertEquals(Arrays.asList("儿童视力筛查进校园"), column(industry, R.id.tv_title));
        click(row(industry, "儿童视力筛查进校园"));
        final View detail = waitForPage(activity, InformationDetailDelegate.class).getView();
        waitUntil(() -> "儿童视力筛查进校园".equals(shown(detail, R.id.tv_news_title)));
    }

    @Test
    public void aNewsArticleWithItsCommentsFavouriteAndReport() throws Exception {
        final MainActivity activity = startSignedIn();
        final View page = openNews(activity, "20-20-20 护眼法则");
        assertTrue(shown(page, R.id.tv_content).contains("建议每 20 分钟抬头远眺 20 秒。"));
        final ViewGroup comments = page.findViewById(R.id.rv_comment);
        // The server's existing comment is awaited, so the list has loaded before a new one is
        // added.
        waitUntil(() -> row(comments, "很实用，已经让孩子照做了。") != null);

        ((EditText) page.findViewById(R.id.et_comment)).setText("今天开始试试");
        click(page.findViewById(R.id.tv_send));
        // A sent comment appears at the top of the list.
        waitUntil(() -> "今天开始试试".equals(column(comments, R.id.tv_comment).get(0)));
        // The input box is emptied after a successful send.
        assertEquals("", shown(page, R.id.et_comment));

        final TextView collect = page.findViewById(R.id.tv_collect);
        waitUntil(() -> collect.getText().toString().startsWith("收藏 "));
        // The prefix "收藏 " is three characters long, so for example "收藏 12" parses to 12 and the
        // label expected after the tap is "已收藏 13".
        final int favours = Integer.parseInt(collect.getText().toString().substring(3));
        click(collect);
        waitUntil(() -> ("已收藏 " + (favours + 1)).equals(collect.getText().toString()));
        // Asks the server directly whether the signed-in user now holds a news favourite for
        // article 1, the article opened here.
        assertTrue(RetrofitClient.getInstance().create(DiscApi.class)
                .checkCollect(PersonalInfo.get().id, InformationDetailDelegate.TYPE_NEWS, 1).execute().body().code);

        click(page.findViewById(R.id.tv_report));
        final AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The report dialog lists reasons as items; the first is chosen.
        shadowOf(reasons).clickOnItem(0);
        waitUntil(() -> "举报成功".equals(toast()));
    }

    @Test
    public void theCategoryFilterShowsOnlyThatKindAndReturnsToTheList() throws Exception {
        final View page = nearBy(startSignedIn());
        final ViewGroup list = page.findViewById(R.id.rv_shop_list);
        final View tabs = page.findViewById(R.id.magic_indicator);
        // A sheet is opened first, so the test can check that changing the filter closes it.
        final View sheet = openShop(page, "西湖区眼科医院");
        tap(tabs, "服务点");
        // The service-point filter leaves exactly two shops.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("武林服务点", "滨江服务点"), column(list, R.id.tv_name));
        // Changing the filter leaves the detail sheet for the list.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(sheet.isShown());
        tap(tabs, "学校");
        waitUntil(() -> row(list, "文晖实验小学") != null);
        assertEquals(Arrays.asList("文晖实验小学", "钱塘第二中学"), column(list, R.id.tv_name));
        tap(tabs, "医院");
        waitUntil(() -> row(list, "西湖区眼科医院") != null);
        assertEquals(Arrays.asList("西湖区眼科医院", "城东视光门诊"), column(list, R.id.tv_name));
        tap(tabs, "全部");
        // Going back to all shows more than any single category's two rows.
        waitUntil(() -> list.getChildCount() > 2);
    }

    @Test
    public void aLocationTooOldIsNotUsed() throws Exception {
        // No recent fix at start: the app waits for one, and the one that comes was taken 11
        // minutes ago by the Qiantang river.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        final MainActivity activity = startSignedIn();
        // Unlike the last known fix, simulateLocation delivers the fix to the app's listeners;
        // idle lets that delivery run.
        shadowOf(locationManager()).simulateLocation(fix(30.2084, 120.2119, 11 * 60 * 1000));
        idle(100);
        tap(discover(activity).getView(), "附近");
        final View page = waitForPage(activity, NearByDelegate.class).getView();
        final ViewGroup list = page.findViewById(R.id.rv_shop_list);
        // A second of idling gives the app time to load shops; none appear, because an
        // 11-minute-old fix is not used.
        idle(1000);
        assertEquals(0, list.getChildCount());
        // A new fix by the lake is the one the shops are sorted by.
        shadowOf(locationManager()).simulateLocation(fix(LAT, LNG, 0));
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("西湖区眼科医院", column(list, R.id.tv_name).get(0));
    }

    @Test
    public void withoutAMapAppTheChooserSaysSo() throws Exception {
        // No install calls are made here, so none of the map packages exists.
        final MainActivity activity = startSignedIn();
        final View chooser = mapChooser(activity, openShop(nearBy(activity), "西湖区眼科医院"));
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.tv_no_map).getVisibility());
        for (int id : new int[]{R.id.tv_gaode_map, R.id.tv_tengxun_map, R.id.tv_baidu_map}) {
            assertEquals(View.GONE, chooser.findViewById(id).getVisibility());
        }
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        final View page = openNews(startSignedIn(), "户外活动与近视");
        // Article 2 is the one opened above; the server count is taken before the attempt.
        final int before = comments(2);
        ((EditText) page.findViewById(R.id.et_comment)).setText("   ");
        click(page.findViewById(R.id.tv_send));
        // The toast is shown at once, within click's short idle.
        assertEquals("评论不能为空", toast());
        // The idle gives any request that was sent anyway time to land before the second count.
        idle(500);
        assertEquals(before, comments(2));
    }
}
