/*
 * Robolectric tests for the home tab and the bottom navigation. They cover the four-row feed
 * (banner carousel, zone categories, image banner, recommended videos) and the pages its rows
 * open, plus coupons, recommended-video paging, pull-to-refresh under server errors, and the
 * update check against the installed version. Each test signs in, waits for the IndexDelegate
 * feed, then taps views. It often calls HomeApi directly to set up server state or to check what
 * changed. Any error reaching RxJava's global handler is collected during the test and fails it in
 * noCrash. Some tests rewrite the feed's zone row in place with showZones to stand for other
 * server category lists.
 */
package com.bralanor.look;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.main.LookBottomDelegate;
import com.bralanor.look.main.cate.CateDelegate;
import com.bralanor.look.main.descover.DiscoverDelegate;
import com.bralanor.look.main.index.IndexDelegate;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.BannerList;
import com.bralanor.look.main.index.entity.Coupons;
import com.bralanor.look.main.index.entity.ImageBanner;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoCateList;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.entity.VideoList;
import com.bralanor.look.main.index.pager.CouponsDelegate;
import com.bralanor.look.main.index.pager.RecVideoListDelegate;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.index.pager.VideoGridDelegate;
import com.bralanor.look.main.index.pager.VideoGridItemDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.main.personal.page.MemberCenterDelegate;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.MapUtil;
import com.bralanor.look.utils.PageRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends LookTest {
    /**
     * The error handler may be called on Rx worker threads while noCrash reads the list on the
     * test thread, so a copy-on-write list keeps both sides consistent.
     */
    private final List<Throwable> mCrashes = new CopyOnWriteArrayList<>();

    /** An exception thrown in an Rx callback would crash the app; Robolectric only prints it. */
    @Before
    public void catchCrashes() {
        RxJavaPlugins.setErrorHandler(mCrashes::add);
    }

    @After
    public void noCrash() {
        // The global handler is reset before the assertion, so a failing test still leaves
        // RxJavaPlugins in its default state for later tests.
        RxJavaPlugins.setErrorHandler(null);
        // The message lists every collected throwable, so a failure shows what went wrong.
        assertTrue(String.valueOf(mCrashes), mCrashes.isEmpty());
    }

    /** The home feed once its four rows have loaded. */
    private static RecyclerView feed(MainActivity activity) throws InterruptedException {
        final RecyclerView feed = waitForPage(activity, IndexDelegate.class).getView().findViewById(R.id.swipe_target);
        // Both conditions matter: four items means every row's data has arrived, and a child means
        // the list has laid out at least one view.
        waitUntil(() -> feed.getAdapter().getItemCount() == 4 && feed.getChildCount() > 0);
        return feed;
    }

    /** The view of a row (of the feed or any list), scrolled into sight. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only asks for a layout, so the view is looked up again after the wait
        // rather than right away.
        list.scrollToPosition(position);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The zone categories of the feed's second row. */
    private static List<VideoCateData> zones(RecyclerView feed) {
        // Relies on the feed order checked in
        // homeFeedShowsBannersZonesImageBannerAndRecommendedVideos; a different row at index 1
        // makes the cast fail.
        return ((VideoCateList) ((MultiTypeAdapter) feed.getAdapter()).getItems().get(1)).list;
    }

    /** Shows the feed with these zone categories instead. */
    private static void showZones(RecyclerView feed, List<VideoCateData> cates) {
        final MultiTypeAdapter adapter = (MultiTypeAdapter) feed.getAdapter();
        // A copy is changed, so the adapter's current list is never altered in place; setItems
        // swaps the list, and notifyDataSetChanged makes the RecyclerView bind the new zone row.
        final List<Object> rows = new ArrayList<>(adapter.getItems());
        rows.set(1, new VideoCateList(cates));
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
    }

    private static RecyclerView list(Fragment page) throws InterruptedException {
        final RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        // Waits for an adapter and at least one laid-out row, because the page fills its list
        // asynchronously.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Waits until the carousel shows banner i, then taps it. */
    private static void tapBanner(RecyclerView feed, int i) throws InterruptedException {
        // The banner widget's first child is its carousel pager.
        final ViewPager pager = (ViewPager) ((ViewGroup) row(feed, 0).findViewById(R.id.banner)).getChildAt(0);
        // A one-element array carries the found view out of the lambda, which cannot assign a
        // local.
        final View[] shown = new View[1];
        waitUntil(() -> {
            // The loop runs only once the pager has a width and its current item is i, and then
            // looks for the page laid out at offset i; for example a width of 1080 and i = 2 need
            // a child whose left edge is at 2160.
            for (int c = 0; c < pager.getChildCount() && pager.getWidth() > 0 && pager.getCurrentItem() == i; c++) {
                if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                    shown[0] = pager.getChildAt(c);
                    return true;
                }
            }
            return false;
        });
        shown[0].performClick();
    }

    private static long shownVideo(MainActivity activity) throws InterruptedException {
        // The video id is read from the arguments the detail page was opened with.
        return waitForPage(activity, VideoDetailDelegate.class).getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ID);
    }

    private static void back(MainActivity activity) throws InterruptedException {
        // Back pops the opened page; waiting for the index page keeps the next tap from landing on
        // a page that is closing.
        activity.onBackPressed();
        waitForPage(activity, IndexDelegate.class);
    }

    private static HomeApi api() {
        return RetrofitClient.getInstance().create(HomeApi.class);
    }

    @Test
    public void bottomTabsSwitchPagesAndTheTabHostLocatesTheUser() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Cleared after the fix is in place, so the check below can pass only if the tab host
        // locates again.
        MapUtil.setAMapLocation(null);

        final MainActivity activity = startSignedIn();
        waitForPage(activity, IndexDelegate.class);
        // The tab host alone, without the discover page, is expected to fill MapUtil's location.
        waitUntil(() -> MapUtil.getAMapLocation() != null);
        assertEquals(31.23, MapUtil.getAMapLocation().getLatitude(), 1e-6);

        tab(activity, 1);
        waitForPage(activity, CateDelegate.class);
        // Switching tabs removes the previous tab's page rather than keeping it.
        assertNull(page(activity, IndexDelegate.class));
        tab(activity, 2);
        waitForPage(activity, DiscoverDelegate.class);
        assertNull(page(activity, CateDelegate.class));
        tab(activity, 3);
        waitForPage(activity, PersonalDelegate.class);
        tab(activity, 0);
        waitForPage(activity, IndexDelegate.class);
        assertNull(page(activity, PersonalDelegate.class));
    }

    @Test
    public void homeFeedShowsBannersZonesImageBannerAndRecommendedVideos() throws Exception {
        final RecyclerView feed = feed(startSignedIn());
        final List<?> rows = ((MultiTypeAdapter) feed.getAdapter()).getItems();
        assertTrue(rows.get(0) instanceof BannerList);
        assertTrue(rows.get(1) instanceof VideoCateList);
        assertTrue(rows.get(2) instanceof ImageBanner);
        assertTrue(rows.get(3) instanceof VideoList);

        final ViewPager banners = (ViewPager) ((ViewGroup) row(feed, 0).findViewById(R.id.banner)).getChildAt(0);
        // The carousel holds six banners.
        assertEquals(6, banners.getAdapter().getCount());
        final View zones = row(feed, 1);
        for (int id : new int[]{R.id.fl_vr_sight, R.id.fl_vip_zone, R.id.fl_luke_school, R.id.fl_public_good}) {
            assertEquals(View.VISIBLE, zones.findViewById(id).getVisibility());
        }
        final View image = row(feed, 2).findViewById(R.id.image_view);
        // The image row sets its click listener some time after binding, so it is awaited.
        waitUntil(image::hasOnClickListeners);
        final RecyclerView recommended = row(feed, 3).findViewById(R.id.rv_rec_video);
        // the five videos the server recommends
        assertEquals(5, recommended.getAdapter().getItemCount());
    }

    @Test
    public void bannersAndTheImageBannerOpenTheirPages() throws Exception {
        final MainActivity activity = startSignedIn();
        final RecyclerView feed = feed(activity);
        // Banner 0 opens video 3, banner 1 the member centre, banner 2 the coupons; each back
        // returns to the feed before the next tap.
        tapBanner(feed, 0);
        assertEquals(3, shownVideo(activity));
        back(activity);
        tapBanner(feed, 1);
        waitForPage(activity, MemberCenterDelegate.class);
        back(activity);
        tapBanner(feed, 2);
        waitForPage(activity, CouponsDelegate.class);
        back(activity);
        final View image = row(feed, 2).findViewById(R.id.image_view);
        waitUntil(image::hasOnClickListeners);
        image.performClick();
        // The image banner opens video 7.
        assertEquals(7, shownVideo(activity));
    }

    @Test
    public void aZoneOpensAGridPerSubCategory() throws Exception {
        final MainActivity activity = startSignedIn();
        row(feed(activity), 1).findViewById(R.id.fl_vr_sight).performClick();
        final VideoGridDelegate grid = waitForPage(activity, VideoGridDelegate.class);
        assertEquals("快乐学习", ((TextView) grid.getView().findViewById(R.id.tv_title)).getText().toString());
        // The zone's grid has one pager page per sub-category, two here, with tabs shown.
        assertEquals(2, ((ViewPager) grid.getView().findViewById(R.id.vp_content)).getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.magic_indicator).getVisibility());
        // 色彩认知 holds two VR videos; a tap opens the VR detail
        final RecyclerView videos = list(waitForPage(activity, VideoGridItemDelegate.class));
        assertEquals(2, videos.getAdapter().getItemCount());
        row(videos, 0).performClick();
        assertTrue(waitForPage(activity, VideoDetailDelegate.class).getArguments().getBoolean(VideoDetailDelegate.KEY_VIDEO_VR));
    }

    @Test
    public void withoutTheVrCategoryAZoneStillOpensItsGrid() throws Exception {
        final MainActivity activity = startSignedIn();
        final RecyclerView feed = feed(activity);
        final List<VideoCateData> cates = new ArrayList<>();
        for (VideoCateData cate : zones(feed)) {
            // Removing the category by name tests that the VIP zone's grid does not depend on it
            // being present.
            if (!"快乐学习".equals(cate.name)) {
                cates.add(cate);
            }
        }
        showZones(feed, cates);
        // Gives the RecyclerView a layout pass to bind the rewritten zone row.
        idle(100);
        row(feed, 1).findViewById(R.id.fl_vip_zone).performClick();
        final VideoGridDelegate grid = waitForPage(activity, VideoGridDelegate.class);
        assertEquals("轻松一刻", ((TextView) grid.getView().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((ViewPager) grid.getView().findViewById(R.id.vp_content)).getAdapter().getCount() > 0);
    }

    @Test
    public void allRecommendedVideosAndTheirEnd() throws Exception {
        final MainActivity activity = startSignedIn();
        row(feed(activity), 3).findViewById(R.id.fl_hot_recommend).performClick();
        final RecVideoListDelegate page = waitForPage(activity, RecVideoListDelegate.class);
        final RecyclerView videos = list(page);
        assertEquals(5, videos.getAdapter().getItemCount());
        // an empty later page keeps the list and says there is no more
        ((SwipeToLoadLayout) page.getView().findViewById(R.id.stl)).setLoadingMore(true);
        waitUntil(() -> "没有更多数据了".equals(toast()));
        assertEquals(5, videos.getAdapter().getItemCount());
        // The no-data notice stays hidden because the list still holds the first page.
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_nodata).getVisibility());
        // a plain (not VR) video opens the normal detail
        final List<VideoItemData> rec = api().getRecVideoList(0, 10).blockingFirst();
        int plain = 0;
        // Finds the first video that is not VR; at least one plain video must be among them, or
        // get runs past the end of the list.
        while (rec.get(plain).isVr()) {
            plain++;
        }
        row(videos, plain).performClick();
        // The detail page's id must be the one at that position in the server's list.
        assertEquals(rec.get(plain).id, shownVideo(activity));
        assertFalse(page(activity, VideoDetailDelegate.class).getArguments().getBoolean(VideoDetailDelegate.KEY_VIDEO_VR));
    }

    @Test
    public void claimACoupon() throws Exception {
        final MainActivity activity = startSignedIn();
        tapBanner(feed(activity), 2);
        final RecyclerView coupons = list(waitForPage(activity, CouponsDelegate.class));
        assertEquals(2, coupons.getAdapter().getItemCount());
        final View first = row(coupons, 0);
        assertEquals("8.5折", ((TextView) first.findViewById(R.id.tv_discount)).getText().toString());
        // Claims the first coupon, which the server then no longer lists.
        first.findViewById(R.id.tv_get).performClick();
        waitUntil(() -> "领取成功".equals(toast()));
        // After claiming, the coupons page closes and the app returns to the feed.
        waitForPage(activity, IndexDelegate.class);
        assertNull(page(activity, CouponsDelegate.class));
        final List<Coupons> left = api().getCoupons(0, 10).blockingFirst();
        assertEquals(1, left.size());
        // One coupon is left, the one with id 2, so the claimed one was id 1.
        assertEquals(2, left.get(0).id);
    }

    @Test
    public void refreshesEndEvenWhenTheyFailAndShareOneIoPool() throws Exception {
        final MainActivity activity = startSignedIn();
        final RecyclerView feed = feed(activity);
        final SwipeToLoadLayout refresh = page(activity, IndexDelegate.class).getView().findViewById(R.id.stl);
        for (int i = 0; i < 3; i++) {
            // Three rounds in a row must each end their spinner.
            refresh.setRefreshing(true);
            waitUntil(() -> !spinning(refresh));
        }
        // RxJava's cached IO scheduler names its eviction thread with this prefix; more than one
        // such thread would mean refreshes built separate IO pools.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("RxCachedWorkerPoolEvictor")).count() <= 1);
        // A 500 with an empty body must still end the spinner.
        server().answerNext("videos/rec", 500, "");
        refresh.setRefreshing(true);
        waitUntil(() -> !spinning(refresh));
        // A 502 with an HTML body must show the network error toast and not open the coupons page.
        server().answerNext("coupons", 502, "<html>Bad Gateway</html>");
        tapBanner(feed, 2);
        waitUntil(() -> activity.getString(R.string.net_error).equals(toast()));
        assertNull(page(activity, CouponsDelegate.class));
    }

    @Test
    public void couponsRunOut() throws Exception {
        final MainActivity activity = startSignedIn();
        final int me = PersonalInfo.get().id;
        // Coupon 1 is claimed through the API, so the page opens with one left.
        assertTrue(api().getCoupon(me, 1).execute().isSuccessful());
        final RecyclerView feed = feed(activity);
        tapBanner(feed, 2);
        final CouponsDelegate page = waitForPage(activity, CouponsDelegate.class);
        final RecyclerView coupons = list(page);
        assertEquals(1, coupons.getAdapter().getItemCount());
        // claimed elsewhere meanwhile: a refresh finds an empty first page
        assertTrue(api().getCoupon(me, 2).execute().isSuccessful());
        ((SwipeToLoadLayout) page.getView().findViewById(R.id.stl)).setRefreshing(true);
        waitUntil(() -> page.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, coupons.getAdapter().getItemCount());
        // pulled again and left before the answer comes
        ((SwipeToLoadLayout) page.getView().findViewById(R.id.stl)).setRefreshing(true);
        back(activity);
        // the coupons banner then has none to offer
        tapBanner(feed, 2);
        // With no coupons the banner shows a toast and opens nothing.
        waitUntil(() -> "暂无优惠券".equals(toast()));
        assertNotNull(page(activity, IndexDelegate.class));
        assertNull(page(activity, CouponsDelegate.class));
    }

    @Test
    public void aZoneWithoutSubCategoriesIsHiddenAndItsGridCloses() throws Exception {
        final MainActivity activity = startSignedIn();
        final RecyclerView feed = feed(activity);
        final List<VideoCateData> cates = new ArrayList<>();
        VideoCateData publicGood = null;
        for (VideoCateData cate : zones(feed)) {
            if ("公益广场".equals(cate.name)) {
                publicGood = cate;
            }
            // The public-good parent itself is kept and its sub-categories dropped; this needs the
            // parent to come before its children in the list, since publicGood is null until the
            // parent is reached.
            if (publicGood == null || cate.parentId != publicGood.id) {
                cates.add(cate);
            }
        }
        showZones(feed, cates);
        final View zones = row(feed, 1);
        // A zone with no sub-categories is hidden with GONE while the others stay visible.
        waitUntil(() -> zones.findViewById(R.id.fl_public_good).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, zones.findViewById(R.id.fl_vr_sight).getVisibility());

        // The router is called directly with an empty sub-category list, because the hidden zone
        // can no longer be tapped.
        PageRouter.videoCate(page(activity, LookBottomDelegate.class), publicGood, new ArrayList<>());
        waitUntil(() -> "数据更新中".equals(toast()));
        waitForPage(activity, IndexDelegate.class);
        // The grid is closed again and the feed remains.
        assertNull(page(activity, VideoGridDelegate.class));
    }

    @Test
    public void theVersionCheckOffersOnlyANewerVersion() throws Exception {
        // the server's EYELOOK is version 1, as installed: no offer
        final MainActivity current = startSignedIn();
        feed(current);
        // The server's version equals the installed one here.
        assertEquals(1, api().version("EYELOOK").execute().body().version);
        // Gives the check time to run, so the missing dialog means it offered nothing.
        idle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        current.finish();

        // an older install (version 0) is offered the server's
        final Context app = RuntimeEnvironment.getApplication();
        // The shadow's mutable package info lowers the installed versionCode to 0 for the next
        // start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        try {
            startSignedIn();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
            assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        } finally {
            // Restored in finally, so a failed assertion still leaves versionCode 1 for later
            // tests.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        }
    }
}
