/*
 * Drives MainActivity's video detail page end to end under Robolectric against the test server:
 * opening videos from the home feed, a zone grid, a related list or the watch history, playing
 * them, favouriting, sharing, and the gates for mobile data, VIP-only and paid videos. Views are
 * found by walking the hierarchy and polling with waitUntil. Started activities are drained from
 * the shadow's queue. Results on the server are read from its State tables through reflection. A
 * player test must build the player from the intent the app started, then fire the prepared
 * callback before seeking, closing or completing it.
 */
package com.bralanor.look;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.activity.VideoPlayerActivity;
import com.bralanor.look.activity.VrPlayerActivity;
import com.bralanor.look.dialog.PlayItemFragment;
import com.bralanor.look.dialog.ShareFragment;
import com.bralanor.look.main.dialog.AlertDialogFragment;
import com.bralanor.look.main.dialog.VipChargeFragment;
import com.bralanor.look.main.index.IndexDelegate;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.index.pager.VideoGridDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.main.personal.page.MemberCenterDelegate;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.page.OrderDetailDelegate;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.UnityPlayerLayout;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a video from its detail page, favourites and sharing. */
public class VideoTest extends LookTest {

    @Test
    public void aFreeVideoPlaysAndSendsItsWatchRecordAndLearnTime() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        // Wi-Fi, so tapping play starts the player at once; on mobile data a prompt comes first.
        network(ConnectivityManager.TYPE_WIFI);
        final View page = fromFeed(activity, "小熊的一天");
        // A free video shows no notice over the player area.
        assertEquals(View.GONE, page.findViewById(R.id.fl_notify).getVisibility());
        assertEquals("早晨", text(page, R.id.tv_title_name));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_selections)).getAdapter().getItemCount());

        page.findViewById(R.id.iv_play).performClick();
        // The player must be asked for episode 401 from position 0.
        ActivityController<VideoPlayerActivity> player = player(activity, 401, 0);
        // watched up to 1:00 of 3:00, then closed
        prepared(player, 180000);
        // 60000 ms is the position the record must keep.
        video(player).seekTo(60000);
        player.get().findViewById(R.id.tv_back).performClick();
        // Closing and destroying the player ends the session; afterwards the learn time rows total
        // 180000 ms and the record for video 4 holds 60000.
        player.pause().stop().destroy();
        waitUntil(() -> learnTime(user) == 180000 && position(user, 4) == 60000);
        // The record is kept per video (4) but names the episode watched, 401.
        assertEquals(401, record(user, 4).get("videoItemId").getAsLong());

        // played again it goes on from there, and playing to the end is recorded too
        page.findViewById(R.id.iv_play).performClick();
        // The second start carries the saved 60000 ms.
        player = player(activity, 401, 60000);
        final ShadowVideoView video = prepared(player, 180000);
        assertEquals(60000, video(player).getCurrentPosition());
        // Fires the end of playback directly, since the shadow plays no media.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.get().isFinishing());
        // Two sessions of 180000 ms sum to 360000, and the end position 180000 replaces 60000.
        waitUntil(() -> learnTime(user) == 360000 && position(user, 4) == 180000);
    }

    @Test
    public void aVrVideoPlaysInTheVrPlayerUntilClosed() throws Exception {
        final MainActivity activity = startSignedIn();
        network(ConnectivityManager.TYPE_WIFI);
        fromFeed(activity, "VR 色彩探险").findViewById(R.id.iv_play).performClick();
        // started() checks that the intent went to VrPlayerActivity; the player is built from that
        // same intent so its extras are the app's.
        final VrPlayerActivity vr = Robolectric.buildActivity(VrPlayerActivity.class, started(activity, VrPlayerActivity.class)).setup().get();
        assertEquals(101, ((VideoDetail.VideoItemsBean) vr.getIntent().getSerializableExtra(VrPlayerActivity.KEY_ITEM)).id);
        // The Unity layout is the content view's first child, and tapping its child at index 1
        // finishes the activity.
        final UnityPlayerLayout layout = (UnityPlayerLayout) ((ViewGroup) vr.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertTrue(vr.isFinishing());
    }

    @Test
    public void anEpisodeIsFavouritedAndUnfavourited() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        final View page = fromFeed(activity, "小熊的一天");
        final TextView count = page.findViewById(R.id.tv_like_num);
        final ImageView like = page.findViewById(R.id.iv_like);
        // The count shown before any tap, to compare against after each toggle.
        final int before = Integer.parseInt(count.getText().toString());
        assertEquals(R.drawable.uncollect, drawable(like));

        like.performClick();
        assertFalse(like.isEnabled());   // no second toggle while the first is on its way
        waitUntil(like::isEnabled);
        assertEquals("收藏成功", toast());
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(R.drawable.collected, drawable(like));
        // Favourites are stored per episode, so the row names 401, not video 4.
        assertEquals("[401]", favourites(user));

        // Tapping the count toggles too, here undoing the favourite.
        count.performClick();
        assertFalse(like.isEnabled());
        waitUntil(like::isEnabled);
        assertEquals("取消收藏", toast());
        assertEquals(String.valueOf(before), count.getText().toString());
        assertEquals(R.drawable.uncollect, drawable(like));
        assertEquals("[]", favourites(user));

        // refused by the server: nothing changes, and the like can be tapped again
        server().answerNext("collects", 500, "{\"code\":500,\"msg\":\"收藏失败\"}");
        like.performClick();
        // Waits for the like to be enabled again and for the failure toast together.
        waitUntil(() -> like.isEnabled() && "收藏失败".equals(toast()));
        assertEquals(String.valueOf(before), count.getText().toString());
        assertEquals(R.drawable.uncollect, drawable(like));
    }

    @Test
    public void onlyTheDetailPageOnTopTakesThePlayersEnd() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        network(ConnectivityManager.TYPE_WIFI);
        final View first = fromFeed(activity, "小熊的一天");
        // Opens a related video from the first detail page, which stacks a second detail page over
        // it.
        tapVideo(first.findViewById(R.id.rv_like_video), "眼保健操（儿童版）");
        // Waits until the page on top is the one for video 6 before tapping play on it.
        waitUntil(() -> page(activity, VideoDetailDelegate.class).getArguments().getLong(VideoDetailDelegate.KEY_VIDEO_ID) == 6);
        detail(activity).findViewById(R.id.iv_play).performClick();
        final ActivityController<VideoPlayerActivity> player = player(activity, 601, 0);
        prepared(player, 120000).getOnCompletionListener().onCompletion(null);
        // A completed play of 120000 ms is recorded for video 6.
        waitUntil(() -> learnTime(user) == 120000 && position(user, 6) == 120000);
        settle();
        // After settle(), video 4 still has no record and the learn time is unchanged, so the
        // covered detail page did not also take the end.
        assertNull(record(user, 4));
        assertEquals(120000, learnTime(user));
    }

    @Test
    public void aVideoIsSharedToWeChat() throws Exception {
        final MainActivity activity = startSignedIn();
        final View page = fromFeed(activity, "小熊的一天");
        // Both share targets go through the same dialog, reopened for each.
        for (int target : new int[]{R.id.tv_share_wx, R.id.tv_share_timeline}) {
            page.findViewById(R.id.iv_end).performClick();
            final DialogFragment share = dialog(activity, ShareFragment.TAG);
            share.getDialog().findViewById(target).performClick();
            idle(100);
            // The share dialog is gone after either tap.
            assertFalse(share.isAdded());
            assertEquals("未发现微信", toast());   // no WeChat on this device: the SDK refuses the request
        }
    }

    @Test
    public void theChosenEpisodeIsTheOneThatPlaysAndIsFavourited() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        network(ConnectivityManager.TYPE_WIFI);
        final View page = fromFeed(activity, "小熊的一天");
        final ImageView like = page.findViewById(R.id.iv_like);
        // Episode 401 is favoured first, so the wrong episode would show as collected below.
        like.performClick();
        waitUntil(like::isEnabled);

        pick(activity, page, 1);   // another episode: the picker closes, nothing plays yet
        assertEquals("傍晚", text(page, R.id.tv_title_name));
        // The selection mark moves to row 1 after the picker closes.
        waitUntil(() -> ((RecyclerView) page.findViewById(R.id.rv_selections)).getChildAt(1).isSelected());
        assertNull(started(activity));
        // the like shows the chosen episode's own state, and favours that episode
        waitUntil(() -> drawable(like) == R.drawable.uncollect);
        like.performClick();
        waitUntil(like::isEnabled);
        assertEquals("收藏成功", toast());
        // Rows in table order: 401 from before, then 402.
        assertEquals("[401, 402]", favourites(user));

        pick(activity, page, 1);   // the playing episode: it plays
        player(activity, 402, 0);
    }

    @Test
    public void onMobileDataPlayingWaitsForConsentAndOneEpisodeHasNoEpisodeList() throws Exception {
        final MainActivity activity = startSignedIn();
        network(ConnectivityManager.TYPE_MOBILE);
        // A one-episode video hides both the episode list and its heading.
        final View page = fromFeed(activity, "眼保健操（儿童版）");
        assertEquals(View.GONE, page.findViewById(R.id.rv_selections).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_title_selections).getVisibility());

        page.findViewById(R.id.iv_play).performClick();
        answer(activity, DialogInterface.BUTTON_NEGATIVE);   // 设置
        // The settings intent, and nothing after it, since started() consumes each intent it
        // returns.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(activity).getAction());
        assertNull(started(activity));

        // the prompt as the system brings it back after a rotation, without its listener: a tap closes it
        page.findViewById(R.id.iv_play).performClick();
        // The recreated copy below takes the same arguments and tag, so answer() finds it.
        final DialogFragment prompt = dialog(activity, AlertDialogFragment.TAG);
        prompt.dismiss();
        idle(100);
        ((DialogFragment) Fragment.instantiate(activity, AlertDialogFragment.class.getName(), prompt.getArguments()))
                .show(activity.getSupportFragmentManager(), AlertDialogFragment.TAG);
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        // Without a listener, the positive button closes the prompt and starts nothing.
        assertNull(started(activity));

        // A fresh tap builds the prompt with its listener, so consenting plays episode 601.
        page.findViewById(R.id.iv_play).performClick();
        answer(activity, DialogInterface.BUTTON_POSITIVE);   // 继续观看
        player(activity, 601, 0);
    }

    @Test
    public void aVipVideoLeadsToTheMemberCentreUntilTheAccountIsVip() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        network(ConnectivityManager.TYPE_WIFI);
        View page = fromFeed(activity, "极光之旅");
        // A VIP-only video hides play and shows a notice with a button to open membership.
        assertEquals(View.GONE, page.findViewById(R.id.iv_play).getVisibility());
        assertEquals("该影片为会员专享影片", text(page, R.id.tv_notify));
        assertEquals("前往开通", text(page, R.id.btn));
        page.findViewById(R.id.btn).performClick();
        // The charge dialog's button leads to the member centre page.
        dialog(activity, VipChargeFragment.TAG).getDialog().findViewById(R.id.charge_now).performClick();
        waitForPage(activity, MemberCenterDelegate.class);

        // The server now holds a VIP state for the user with a time 86400000 ms, one day, after
        // now.
        server().state().setVip(user, 4, System.currentTimeMillis() + 86400000L);
        // Two back presses, then the detail page is opened anew from the feed so it is built again
        // after the change.
        activity.onBackPressed();
        activity.onBackPressed();
        page = fromFeed(activity, "极光之旅");
        assertEquals(View.GONE, page.findViewById(R.id.fl_notify).getVisibility());
        page.findViewById(R.id.iv_play).performClick();
        player(activity, 501, 0);
    }

    @Test
    public void aPaidVideoLeadsToItsOrderUntilBought() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        network(ConnectivityManager.TYPE_WIFI);
        View page = paidVideo(activity);
        assertEquals(View.GONE, page.findViewById(R.id.iv_play).getVisibility());
        assertEquals("该影片为付费影片", text(page, R.id.tv_notify));
        assertEquals("前往购买", text(page, R.id.btn));
        pick(activity, page, 0);   // the episode picker does not play it either
        // Refused with a toast, and no activity is started.
        assertEquals("该影片为付费影片,请前往购买", toast());
        assertNull(started(activity));
        page.findViewById(R.id.btn).performClick();
        waitForPage(activity, OrderDetailDelegate.class);

        // bought and paid outside the app
        final long order = RetrofitClient.getInstance().create(ShopApi.class).getVipOrVideoOrderInfo(1, user, 7).execute().body().id;
        server().state().setPaid(order);
        activity.onBackPressed();
        activity.onBackPressed();
        // Back in the zone grid, the same video is opened again, now bought.
        tapVideo(waitForPage(activity, VideoGridDelegate.class).getView(), "弱视训练课程");
        page = detail(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_play).getVisibility());
        final RecyclerView episodes = page.findViewById(R.id.rv_selections);
        // Waits for the three episode rows before tapping the second.
        waitUntil(() -> episodes.getChildCount() == 3);
        episodes.getChildAt(1).performClick();
        assertEquals("第2课 融合训练", text(page, R.id.tv_title_name));
        page.findViewById(R.id.iv_play).performClick();   // its second lesson is a dual-screen one
        // A dual-screen lesson goes to the VR player, not the video player.
        assertEquals(702, ((VideoDetail.VideoItemsBean) started(activity, VrPlayerActivity.class)
                .getSerializableExtra(VrPlayerActivity.KEY_ITEM)).id);
    }

    @Test
    public void theWatchHistoryReopensTheEpisodeWhereItStopped() throws Exception {
        final MainActivity activity = startSignedIn();
        final int user = PersonalInfo.get().id;
        network(ConnectivityManager.TYPE_WIFI);
        // watched elsewhere up to 1:30 of the second episode
        RetrofitClient.getInstance().create(HomeApi.class).insertWatchRecord(user, 4, 402, 90000, 200000).blockingFirst();
        // Tab 3 is the personal page that holds the watch history.
        tab(activity, 3);
        final RecyclerView history = waitForPage(activity, PersonalDelegate.class).getView().findViewById(R.id.rv_my_view_order);
        waitUntil(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();
        final View page = detail(activity);
        // The history reopens episode 402's page, shown by its title, and play resumes at 90000
        // ms.
        assertEquals("傍晚", text(page, R.id.tv_title_name));
        page.findViewById(R.id.iv_play).performClick();
        player(activity, 402, 90000);
    }

    // ---- helpers ----

    private static void network(int type) {
        // Sets the shadow's active network to a connected one of the given type; tests then see
        // the prompt on TYPE_MOBILE and none on TYPE_WIFI.
        final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int drawable(ImageView view) {
        // The resource id the shadow recorded when the drawable was created, comparable with
        // R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The home feed: banner, zones, image banner, recommended videos. */
    private static RecyclerView feed(MainActivity activity) throws InterruptedException {
        final RecyclerView feed = waitForPage(activity, IndexDelegate.class).getView().findViewById(R.id.swipe_target);
        // The feed counts as loaded at four items, one for each section of the home page.
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 4);
        return feed;
    }

    /** Opens a video's detail page from the 首页 tab's recommended list. */
    private static View fromFeed(MainActivity activity, String title) throws InterruptedException {
        final RecyclerView feed = feed(activity);
        // Scrolls to the recommended list so its rows are laid out and their titles can be found.
        feed.scrollToPosition(3);
        tapVideo(feed, title);
        return detail(activity);
    }

    /** Opens the paid video from the 免费视训 zone's second page, 视力训练. */
    private static View paidVideo(MainActivity activity) throws InterruptedException {
        final RecyclerView feed = feed(activity);
        feed.scrollToPosition(1);
        // The zone row may not be bound yet right after scrolling, so its holder is polled for.
        waitUntil(() -> feed.findViewHolderForAdapterPosition(1) != null);
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_luke_school).performClick();
        final View grid = waitForPage(activity, VideoGridDelegate.class).getView();
        ((ViewPager) grid.findViewById(R.id.vp_content)).setCurrentItem(1);
        tapVideo(grid, "弱视训练课程");
        return detail(activity);
    }

    /** Taps the list item showing this video title. */
    private static void tapVideo(View root, String title) throws InterruptedException {
        // A one-slot array lets the lambda hand the found view out.
        final View[] item = new View[1];
        waitUntil(() -> (item[0] = videoTitle(root, title)) != null);
        // Climbs from the title to the row directly under the nearest RecyclerView and taps that
        // row.
        while (!(item[0].getParent() instanceof RecyclerView)) {
            item[0] = (View) item[0].getParent();
        }
        item[0].performClick();
    }

    /**
     * Depth-first search for a tv_title_hot_recommend view with exactly this text; the first match
     * in child order wins, and the result is null if there is none.
     */
    private static View videoTitle(View view, String title) {
        if (view.getId() == R.id.tv_title_hot_recommend && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = videoTitle(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The detail page once its video and the episode's favourite state have arrived. */
    private static View detail(MainActivity activity) throws InterruptedException {
        final View[] page = new View[1];
        // The detail page counts as loaded once its like button is enabled; while no
        // VideoDetailDelegate exists, the wait keeps polling.
        waitUntil(() -> {
            final VideoDetailDelegate detail = page(activity, VideoDetailDelegate.class);
            return detail != null && (page[0] = detail.getView()).findViewById(R.id.iv_like).isEnabled();
        });
        return page[0];
    }

    private static DialogFragment dialog(MainActivity activity, String tag) throws InterruptedException {
        // Both checks are needed, because a DialogFragment's getDialog() is null until its dialog
        // has been created.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Answers the mobile-data prompt. */
    private static void answer(MainActivity activity, int button) throws InterruptedException {
        final AlertDialog alert = (AlertDialog) dialog(activity, AlertDialogFragment.TAG).getDialog();
        // The message is checked so that only the mobile-data prompt is answered; idle(100) then
        // lets the click's effects run.
        assertEquals("当前为移动网络，继续观看？", shadowOf(alert).getMessage().toString());
        alert.getButton(button).performClick();
        idle(100);
    }

    /** Opens 选集 and taps an episode number; the picker closes. */
    private static void pick(MainActivity activity, View page, int episode) throws InterruptedException {
        page.findViewById(R.id.tv_title_selections).performClick();
        final DialogFragment picker = dialog(activity, PlayItemFragment.TAG);
        final RecyclerView list = picker.getDialog().findViewById(R.id.rv_play_item);
        // More than `episode` rows must be laid out, e.g. two rows before tapping index 1.
        waitUntil(() -> list.getChildCount() > episode);
        list.getChildAt(episode).performClick();
        waitUntil(() -> !picker.isAdded());
    }

    /** Checks the player was started on this episode and position, and starts it. */
    private static ActivityController<VideoPlayerActivity> player(Activity from, long item, long position) throws InterruptedException {
        final Intent intent = started(from, VideoPlayerActivity.class);
        assertEquals(item, ((VideoDetail.VideoItemsBean) intent.getSerializableExtra(VideoPlayerActivity.KEY_ITEM)).id);
        // The -1 default makes a missing position fail against any expected value, including 0.
        assertEquals(position, intent.getLongExtra(VideoPlayerActivity.KEY_POSITION, -1));
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    /** Waits for the app to start an activity of this class (the permission requests of the 首页 tab aside). */
    private static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        final Intent[] intent = new Intent[1];
        // Polls until some activity start is seen, then requires its component to be this class.
        waitUntil(() -> (intent[0] = started(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The next activity started, leaving out permission requests; null if none. */
    private static Intent started(Activity from) {
        Intent intent;
        // getNextStartedActivity() removes each intent it returns, so permission requests are
        // skipped and a later call sees only later starts.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    private static VideoView video(ActivityController<VideoPlayerActivity> player) {
        return player.get().findViewById(R.id.video_view);
    }

    /** The player's video once the media (of this length) is ready. */
    private static ShadowVideoView prepared(ActivityController<VideoPlayerActivity> player, int duration) {
        final ShadowVideoView video = shadowOf(video(player));
        // The duration is set before onPrepared fires so the player sees the length; the listener
        // receives null for the MediaPlayer.
        video.setDuration(duration);
        video.getOnPreparedListener().onPrepared(null);
        return video;
    }

    /** A user's rows of a server table; the server has no call that reads learn time back. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> rows(String table, int user) {
        try {
            final State state = server().state();
            // The private tables map is read by reflection; any lookup or access failure becomes
            // an IllegalStateException.
            final Field field = State.class.getDeclaredField("tables");
            field.setAccessible(true);
            final List<JsonObject> rows = new ArrayList<>();
            // Reads under the state's monitor and deep-copies each row, so later server writes
            // cannot change the returned list; a missing table gives an empty list.
            synchronized (state) {
                for (JsonObject row : ((Map<String, List<JsonObject>>) field.get(state)).getOrDefault(table, new ArrayList<>())) {
                    if (row.get("userId").getAsInt() == user) {
                        rows.add(row.deepCopy());
                    }
                }
            }
            return rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long learnTime(int user) {
        // Sums every learn-time row of the user, e.g. two sessions of 180000 make 360000.
        long time = 0;
        for (JsonObject row : rows("learnTimes", user)) {
            time += row.get("time").getAsLong();
        }
        return time;
    }

    private static JsonObject record(int user, long video) {
        // The first row for this video, or null if there is none.
        for (JsonObject row : rows("records", user)) {
            if (row.get("videoId").getAsLong() == video) {
                return row;
            }
        }
        return null;
    }

    private static long position(int user, long video) {
        final JsonObject record = record(user, video);
        // Returns -1 while there is no record, so waits on a position stay false until one exists.
        return record == null ? -1 : record.get("watchPosition").getAsLong();
    }

    /** The episodes the user has favoured, e.g. "[401, 402]". */
    private static String favourites(int user) {
        // Episode ids in the order the rows are stored.
        final List<Long> items = new ArrayList<>();
        for (JsonObject row : rows("collects", user)) {
            items.add(row.get("targetId").getAsLong());
        }
        return items.toString();
    }
}
