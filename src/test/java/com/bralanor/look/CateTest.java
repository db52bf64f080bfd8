package com.bralanor.look;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.activity.VideoPlayerActivity;
import com.bralanor.look.main.cate.CateDelegate;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.MsgCateData;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.index.pager.MessageCenterDelegate;
import com.bralanor.look.main.index.pager.MessageDetailDelegate;
import com.bralanor.look.main.index.pager.SearchDelegate;
import com.bralanor.look.main.index.pager.VideoDetailDelegate;
import com.bralanor.look.main.index.pager.VideoGridItemDelegate;
import com.bralanor.look.main.index.pager.ViewOrderDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.FlowLayout;
import com.bralanor.look.utils.PaperUtil;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CateTest extends LookTest {

    /**
     * ButterKnife turns its taps off until a task it posts has run; one left pending when an
     * earlier test ended would swallow every tap of this one.
     */
    /** The texts of the views with the given id in the list's rows, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static List<MsgCateData> messageCates() throws Exception {
        return RetrofitClient.getInstance().create(HomeApi.class).getMsgCate(PersonalInfo.get().id).execute().body();
    }

    /** The grid of the category page the pager shows. */
    private static RecyclerView grid(ViewPager pager) {
        final VideoGridItemDelegate page = (VideoGridItemDelegate) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        return page.getView() == null ? null : page.getView().findViewById(R.id.swipe_target);
    }

    private static List<String> gridTitles(ViewPager pager) {
        final RecyclerView grid = grid(pager);
        return grid == null ? Collections.emptyList() : texts(grid, R.id.tv_title_hot_recommend);
    }

    /** The search page, opened from the search box of the category tab. */
    private static SearchDelegate openSearch(MainActivity activity) throws Exception {
        tab(activity, 1);
        final View cate = waitForPage(activity, CateDelegate.class).getView();
        waitUntil(() -> cate.findViewById(R.id.search_bar).getVisibility() == View.VISIBLE);
        tap(cate.findViewById(R.id.et_research));
        return waitForPage(activity, SearchDelegate.class);
    }

    /** Taps the view as a user would, with a moment before the next tap. */
    private static void tap(View view) {
        view.performClick();
        idle(50);
    }

    private static void enter(View view) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static List<String> tags(ViewGroup flow) {
        final List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    @Test
    public void theCategoryTabShowsAGridPerSubCategory() throws Exception {
        final MainActivity activity = startSignedIn();
        tab(activity, 1);
        final View root = waitForPage(activity, CateDelegate.class).getView();
        final ViewPager pager = root.findViewById(R.id.vp_content);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(8, pager.getAdapter().getCount());
        final View indicator = root.findViewById(R.id.magic_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        waitUntil(() -> gridTitles(pager).equals(Arrays.asList("VR 色彩探险", "VR 海底世界")));
        tap(withText(indicator, "动画短片"));
        assertEquals(2, pager.getCurrentItem());
        waitUntil(() -> gridTitles(pager).equals(Collections.singletonList("小熊的一天")));
        tap(row(grid(pager), "小熊的一天"));
        final View detail = waitForPage(activity, VideoDetailDelegate.class).getView();
        waitUntil(() -> withText(detail, "小熊起床啦") != null);
    }

    @Test
    public void searchShowsTheMatchingVideosInATwoColumnGrid() throws Exception {
        final View search = openSearch(startSignedIn()).getView();
        ((EditText) search.findViewById(R.id.et_research)).setText("VR");
        final TextView action = search.findViewById(R.id.tv_search);
        assertEquals("搜索", action.getText().toString());
        tap(action);
        final RecyclerView grid = search.findViewById(R.id.swipe_target);
        waitUntil(() -> texts(grid, R.id.tv_title_hot_recommend).size() == 3);
        assertTrue(texts(grid, R.id.tv_title_hot_recommend).containsAll(Arrays.asList("VR 色彩探险", "VR 数字王国", "VR 海底世界")));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(search.findViewById(R.id.ll_history).isShown());
        assertEquals("取消", action.getText().toString());
    }

    @Test
    public void aSearchWithoutMatchShowsNoDataAndEachQueryIsSavedOnceUntilCleared() throws Exception {
        final View search = openSearch(startSignedIn()).getView();
        assertTrue(PaperUtil.getHistory().isEmpty());
        final EditText box = search.findViewById(R.id.et_research);
        final TextView action = search.findViewById(R.id.tv_search);
        final View noData = search.findViewById(R.id.tv_nodata);
        final ViewGroup flow = search.findViewById(R.id.fl_history);
        box.setText("没有这个视频");
        tap(action);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.stl).getVisibility());
        tap(action);
        assertEquals("搜索", action.getText().toString());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(Collections.singletonList("没有这个视频"), tags(flow));
        // The same query again, from its tag and the Enter key.
        box.setText("");
        tap(flow.getChildAt(0));
        assertEquals("没有这个视频", box.getText().toString());
        enter(box);
        assertEquals("取消", action.getText().toString());
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        tap(action);
        assertEquals(Collections.singletonList("没有这个视频"), tags(flow));
        assertEquals(Collections.singletonList("没有这个视频"), PaperUtil.getHistory());
        final View clear = search.findViewById(R.id.tv_clear_history);
        assertEquals(View.VISIBLE, clear.getVisibility());
        tap(clear);
        assertEquals(0, flow.getChildCount());
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(PaperUtil.getHistory().isEmpty());
    }

    @Test
    public void readingAMessageCategoryMarksItReadAndShowsItsMessages() throws Exception {
        final MainActivity activity = startSignedIn();
        tab(activity, 3);
        tap(waitForPage(activity, PersonalDelegate.class).getView().findViewById(R.id.tv_service_msg));
        final View center = waitForPage(activity, MessageCenterDelegate.class).getView();
        assertEquals("消息中心", ((TextView) center.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView cates = center.findViewById(R.id.swipe_target);
        waitUntil(() -> texts(cates, R.id.tv_title).equals(Arrays.asList("系统通知", "活动消息", "订单消息")));
        assertFalse(messageCates().get(0).hasRead);
        tap(row(cates, "系统通知"));
        final View detail = waitForPage(activity, MessageDetailDelegate.class).getView();
        assertEquals("系统通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView messages = detail.findViewById(R.id.swipe_target);
        waitUntil(() -> texts(messages, R.id.tv_name).equals(Arrays.asList("版本更新", "欢迎使用")));
        waitUntil(() -> {
            try {
                return messageCates().get(0).hasRead;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(messageCates().get(1).hasRead);
        // read messages have no dot; those of a category that couldn't be marked read keep it
        final MessageCenterDelegate centre = page(activity, MessageCenterDelegate.class);
        activity.onBackPressed();
        waitForPage(activity, MessageCenterDelegate.class);
        tap(row(cates, "系统通知"));
        final RecyclerView again = waitForPage(activity, MessageDetailDelegate.class).getView().findViewById(R.id.swipe_target);
        waitUntil(() -> texts(again, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList(View.GONE, View.GONE), dots(again));
        activity.onBackPressed();
        waitUntil(() -> page(activity, MessageCenterDelegate.class) == centre);
        server().answerNext("pushs/messages/read", 500, "");
        tap(row(cates, "活动消息"));
        final RecyclerView unread = waitForPage(activity, MessageDetailDelegate.class).getView().findViewById(R.id.swipe_target);
        waitUntil(() -> texts(unread, R.id.tv_name).equals(Collections.singletonList("爱眼月活动")));
        assertEquals(Collections.singletonList(View.VISIBLE), dots(unread));
    }

    private static List<Integer> dots(RecyclerView messages) {
        final List<Integer> dots = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            dots.add(messages.getChildAt(i).findViewById(R.id.view_msg).getVisibility());
        }
        return dots;
    }

    @Test
    public void listsThatCameEmptyShowWhatAResumeBrings() throws Exception {
        final ActivityController<MainActivity> controller = startSignedInController();
        final MainActivity activity = controller.get();
        tab(activity, 3);
        server().answerNext("pushs/messages/cates", 200, "[]");
        tap(waitForPage(activity, PersonalDelegate.class).getView().findViewById(R.id.tv_service_msg));
        final View centre = waitForPage(activity, MessageCenterDelegate.class).getView();
        final RecyclerView cates = centre.findViewById(R.id.swipe_target);
        waitUntil(() -> centre.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        controller.pause().resume();
        waitUntil(() -> texts(cates, R.id.tv_title).contains("系统通知"));
        assertEquals(View.VISIBLE, cates.getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.iv_nodata).getVisibility());
        server().answerNext("pushs/messages", 200, "[]");
        tap(row(cates, "系统通知"));
        final View detail = waitForPage(activity, MessageDetailDelegate.class).getView();
        waitUntil(() -> detail.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        controller.pause().resume();
        final RecyclerView messages = detail.findViewById(R.id.swipe_target);
        waitUntil(() -> texts(messages, R.id.tv_name).size() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_nodata).getVisibility());
    }

    /** Tags of the search history wrap into rows, each under the tallest tag of the row above. */
    @Test
    public void theHistoryTagsWrapIntoRows() {
        final FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int height : new int[]{20, 40, 60}) {
            flow.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(70, height));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 150, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(2).getTop());
        assertEquals(100, flow.getMeasuredHeight());
    }

    @Test
    public void aMessageCategoryWithoutMessagesShowsThePlaceholder() throws Exception {
        final MainActivity activity = startSignedIn();
        tab(activity, 3);
        tap(waitForPage(activity, PersonalDelegate.class).getView().findViewById(R.id.tv_service_msg));
        final RecyclerView cates = waitForPage(activity, MessageCenterDelegate.class).getView().findViewById(R.id.swipe_target);
        waitUntil(() -> texts(cates, R.id.tv_title).contains("订单消息"));
        tap(row(cates, "订单消息"));
        final View detail = waitForPage(activity, MessageDetailDelegate.class).getView();
        waitUntil(() -> detail.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.stl).getVisibility());
    }

    @Test
    public void theWatchHistoryShowsProgressAndResumesWhereItStopped() throws Exception {
        final MainActivity activity = startSignedIn();
        tab(activity, 3);
        final View me = waitForPage(activity, PersonalDelegate.class).getView();
        final View history = me.findViewById(R.id.cl_view_history);
        waitUntil(() -> history.getVisibility() == View.GONE);
        RetrofitClient.getInstance().create(HomeApi.class)
                .insertWatchRecord(PersonalInfo.get().id, 4, 402, 150000, 150000).blockingFirst();
        tab(activity, 0);
        tab(activity, 3);
        waitUntil(() -> history.getVisibility() == View.VISIBLE);
        synchronized (server().state()) {   // left before the records arrive
            tap(history);
            waitForPage(activity, ViewOrderDelegate.class);
            activity.onBackPressed();
            idle(300);
        }
        settle();
        tap(history);
        final RecyclerView rows = waitForPage(activity, ViewOrderDelegate.class).getView().findViewById(R.id.swipe_target);
        waitUntil(() -> texts(rows, R.id.tv_name_my_view_order).equals(Collections.singletonList("小熊的一天")));
        assertEquals(Collections.singletonList("观看至75.0%"), texts(rows, R.id.tv_time_my_view_order));
        tap(row(rows, "小熊的一天"));
        final View detail = waitForPage(activity, VideoDetailDelegate.class).getView();
        waitUntil(() -> withText(detail, "小熊回家啦") != null);
        final ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tap(detail.findViewById(R.id.iv_play));
        final Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(402, ((VideoDetail.VideoItemsBean) play.getSerializableExtra(VideoPlayerActivity.KEY_ITEM)).id);
        assertEquals(150000, play.getLongExtra(VideoPlayerActivity.KEY_POSITION, -1));
    }
}
