/*
 * Home tab screen that shows one vertical list mixing banner lists, video category lists, image
 * banners and video lists, all fetched through HomeService. onBindView builds the adapter, starts
 * the storage and location checks, sets up the list and swipe layout, and then runs a version
 * check. request runs only from onRefresh, so data loads only through the swipe layout's refresh
 * callback. Each fetch replaces the adapter's items, and the refresh indicator is cleared when the
 * stream ends, whether it succeeds or fails.
 */
package com.bralanor.look.main.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.library.delegates.bottom.BottomItemDelegate;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.event.EventRouter;
import com.bralanor.look.main.index.api.HomeService;
import com.bralanor.look.main.index.binder.BannerItemBinder;
import com.bralanor.look.main.index.binder.ImageItemBinder;
import com.bralanor.look.main.index.binder.VideoCateBinder;
import com.bralanor.look.main.index.binder.VideoListItemBinder;
import com.bralanor.look.main.index.entity.BannerList;
import com.bralanor.look.main.index.entity.ImageBanner;
import com.bralanor.look.main.index.entity.VideoCateList;
import com.bralanor.look.main.index.entity.VideoList;
import com.bralanor.look.utils.VersionCheck;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页面
 */
public class IndexDelegate extends BottomItemDelegate implements OnRefreshListener {

    /**
     * Created in binderAdapter, which must run before any request result arrives, because onNext
     * and onComplete use it without a null check.
     */
    private MultiTypeAdapter mAdapter;

    /**
     * One router, built around this delegate, is shared by all four item binders.
     */
    private EventRouter mRouter = new EventRouter(this);

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Override
    public Object setLayout() {
        return R.layout.delegate_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        // The adapter is attached to mRecyclerView here, so the view fields must already be bound
        // when onBindView runs.
        binderAdapter();
        startStorageWithCheck();
        startLocationWithCheck();
        initView();
        VersionCheck.check(_mActivity);
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // This is called after the listener is registered, so the swipe layout's refresh callback
        // reaches onRefresh.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void request() {
        HomeService.request(new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Object> list) {
                // The whole list is replaced rather than appended to, but the RecyclerView is only
                // told about it in onComplete.
                mAdapter.setItems(list);
            }

            @Override
            public void onError(Throwable e) {
                // On error onComplete is not called under the RxJava contract, so the refresh
                // indicator is cleared here too.
                LatteLogger.d("IndexDelegate", "Look:" + e.getMessage());
                // The view fields are nulled by the view binding's unbind, so a result that
                // arrives after the view is gone skips the indicator.
                if (null != mSwipeToLoadLayout)
                    mSwipeToLoadLayout.setRefreshing(false);
                Toast.makeText(_mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // A single full refresh covers every item set by onNext during this stream.
                mAdapter.notifyDataSetChanged();
                if (null != mSwipeToLoadLayout)
                    mSwipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    // 绑定适配器
    private void binderAdapter() {
        // 构建适配器
        mAdapter = new MultiTypeAdapter();
        //注册ViewDelegate和数据类型之间的关系
        mAdapter.register(BannerList.class, new BannerItemBinder(mRouter));
        // The adapter picks a binder by the item's class, so each element HomeService emits must
        // be one of these four registered classes.
        mAdapter.register(VideoCateList.class, new VideoCateBinder(mRouter));
        mAdapter.register(ImageBanner.class, new ImageItemBinder(mRouter));
        mAdapter.register(VideoList.class, new VideoListItemBinder(mRouter));
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        // A new request starts on each refresh and is not tied to earlier ones, because
        // onSubscribe keeps no Disposable.
        request();
    }
}
