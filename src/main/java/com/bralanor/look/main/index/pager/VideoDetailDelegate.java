/*
 * Runs the detail page for one video and its episodes. It reads the video id, an optional episode
 * id, a resume position and a VR flag from its arguments, then loads the detail through the normal
 * or the VR endpoint. The loaded detail drives the type badge, the play or pay gate, the favourite
 * count, the episode strip and the episode info. The grid of liked videos is loaded once per page.
 * After that, mVideoDetail and mPlayItemPos together pick the current episode, and most handlers
 * reach it through getPlayVideo. EventBus events from the player, the episode picker, the share
 * dialog and the payment flow change that state; registration happens in onBindView and ends in
 * onDestroy.
 */
package com.bralanor.look.main.index.pager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.dialog.PlayItemFragment;
import com.bralanor.look.dialog.ShareFragment;
import com.bralanor.look.entity.ShareEvent;
import com.bralanor.look.entity.VideoPaySuccessEvent;
import com.bralanor.look.listener.OnViewClick;
import com.bralanor.look.main.dialog.AlertDialogFragment;
import com.bralanor.look.main.dialog.VipChargeFragment;
import com.bralanor.look.main.index.adapter.LikeVideoAdapter;
import com.bralanor.look.main.index.adapter.PlayItemAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.ChangePlayItem;
import com.bralanor.look.main.index.entity.CheckCollect;
import com.bralanor.look.main.index.entity.PlayComplete;
import com.bralanor.look.main.index.entity.PlayItem;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.entity.VideoViewedRecording;
import com.bralanor.look.main.index.listener.OnItemClick;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;
import com.bralanor.look.utils.ShareHelper;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频详情
 */
public class VideoDetailDelegate
        extends LatteDelegate
        implements AlertDialogFragment.OnFragmentInteractionListener,
        OnItemClick {
    /** 视频id */
    public static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";

    /** 视频子项id */
    public static final String KEY_VIDEO_ITEM_ID = "KEY_VIDEO_ITEM_ID";

    /** 视频子项播放位置 */
    public static final String KEY_VIDEO_ITEM_POSITION = "KEY_VIDEO_ITEM_POSITION";

    /** 是否为vr视频 */
    public static final String KEY_VIDEO_VR = "KEY_VIDEO_VR";

    /**
     * ButterKnife fills these views from the layout named in setLayout. Network callbacks that can
     * arrive late, such as the one in getLikeVideo, check a view for null before they use it.
     */
    @BindView(R.id.expand_text_view)
    ExpandableTextView mExpandableTextView;

    /**
     * Shown only when payStatus is 1. A tap reaches checkVideo through the binding here, and also
     * onViewClicked, where it matches no case.
     */
    @BindView(R.id.iv_play)
    ImageView        mIvPlay;
    @BindView(R.id.tv_notify)
    TextView         mTvNotify;
    @BindView(R.id.btn)
    Button           mBtn;
    /**
     * The gate overlay, shown for payStatus 2 or 3. initView sets its message in mTvNotify and the
     * label of mBtn to match.
     */
    @BindView(R.id.fl_notify)
    FrameLayout      mFlNotify;
    @BindView(R.id.tv_cate)
    TextView         mTvCate;
    @BindView(R.id.tv_play_num)
    TextView         mTvPlayNum;
    @BindView(R.id.tv_play_time)
    TextView         mTvPlayTime;
    @BindView(R.id.tv_title_selections)
    TextView         mTvTitleSelections;
    /**
     * A horizontal strip with one cell per episode index. initPlayItemList hides it for a video
     * with one episode or none.
     */
    @BindView(R.id.rv_selections)
    RecyclerView     mRvPlayItem;
    /**
     * A two-column grid of liked videos filled by getLikeVideo. Taps on it come back to onVRClick
     * and onVideoClick.
     */
    @BindView(R.id.rv_like_video)
    RecyclerView     mRvLike;
    @BindView(R.id.tv_title)
    TextView         mTvTitle;
    @BindView(R.id.tv_title_name)
    TextView         mTvVideoTitle;
    @BindView(R.id.iv_start)
    ImageView        mIvStart;
    @BindView(R.id.iv_end)
    ImageView        mIvEnd;
    @BindView(R.id.tv_title_like)
    TextView         mTvTitleLike;
    /**
     * The count and the icon together act as the favourite toggle. They stay disabled until
     * getCollectStatus knows the current state, and putCollect disables them again while a toggle
     * is in flight.
     */
    @BindView(R.id.tv_like_num)
    TextView         mTvLikeNum;
    @BindView(R.id.iv_like)
    ImageView        mIvLike;
    @BindView(R.id.view_divider_1)
    View             mViewDivider1;
    @BindView(R.id.view_divider_2)
    View             mDivider2;
    /**
     * Its background becomes the current episode's cover once Glide delivers it in
     * updateVideoInfoUI.
     */
    @BindView(R.id.cl_play_bac)
    ConstraintLayout mClPlayBac;
    /**
     * initView sets the badge for the video type: hidden when free, a VIP label, or a paid label.
     */
    @BindView(R.id.tv_icon_type)
    TextView         mIconType;

    /** 视频id */
    private long mVideoId;

    /** 视频详情 */
    private VideoDetail mVideoDetail;

    /** 是否为vr视频 */
    private boolean mIsVrVideo = false;

    /**
     * Created on the first share and reused after that; onPause dismisses it.
     */
    private ShareFragment mShareFragment;
    /**
     * Stays null when the video has one episode or none, because initPlayItemList returns before
     * creating it.
     */
    private PlayItemAdapter mPlayItemAdapter;
    /**
     * Besides holding the grid adapter, a non-null value tells the detail callbacks that the liked
     * list is already loaded, so a reload does not fetch it again.
     */
    private LikeVideoAdapter mLikeVideoAdapter;
    /** 当前播放子项位置 */
    private int mPlayItemPos = 0;
    /** 收藏数量 */
    private int mCollectNum;
    /** 是否收藏 */
    private boolean mIsCollect = true;

    /**
     * The last cover bitmap Glide delivered; onShareEvent sends it as the share image. It is null
     * until the first cover loads.
     */
    private Bitmap mShareBitmap;
    /**
     * The episode the caller asked to open, or -1 for none. initView uses it to pick the starting
     * index.
     */
    private long mVideoItemId;

    /**
     * Resume positions keyed by episode id. They are seeded from the arguments, updated on each
     * PlayComplete and read by playVideo. Example: arguments with episode 42 and position 90000
     * give {42→90000}; playing 42 then starts at 90000, and any other episode starts at 0.
     */
    private ArrayMap<Long, Long> mVideoPlayPosMap = new ArrayMap<>();

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);

        // Precondition: the page was built through a newInstance factory, which always sets these
        // arguments.
        Bundle arguments = getArguments();
        mVideoId = arguments.getLong(KEY_VIDEO_ID, -1);
        mVideoItemId = arguments.getLong(KEY_VIDEO_ITEM_ID, -1);
        long playPosition = arguments.getLong(KEY_VIDEO_ITEM_POSITION, 0);
        // An episode id of -1 means none was requested, so there is no resume position to seed.
        if (mVideoItemId != -1) {
            mVideoPlayPosMap.put(mVideoItemId, playPosition);
        }
        mIsVrVideo = arguments.getBoolean(KEY_VIDEO_VR, false);
        // Subscribers check isHidden so that only the page on top reacts. The matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);

        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mIvEnd.setVisibility(View.VISIBLE);
        mIvEnd.setImageResource(R.drawable.share_black);
        mTvTitle.setText("视频详情");

        // The request is asynchronous; all views that depend on the detail are filled in its
        // callback.
        getData();

        // These stay disabled until getCollectStatus reports the state, so putCollect cannot flip
        // a favourite flag that is not yet known.
        mTvLikeNum.setEnabled(false);
        mIvLike.setEnabled(false);
    }

    /**
     * Every factory overload ends in the four-argument version; -1 for the episode id means the
     * first episode is selected.
     */
    @NonNull
    public static VideoDetailDelegate newInstance(long videoId) {
        return newInstance(videoId, -1, -1, false);
    }

    @NonNull
    public static VideoDetailDelegate newInstance(long videoId,
                                                  long videoItemId,
                                                  long playPosition) {
        return newInstance(videoId, videoItemId, playPosition, false);
    }

    @NonNull
    public static VideoDetailDelegate newVRInstance(long videoId) {
        return newInstance(videoId, -1, -1, true);
    }

    @NonNull
    public static VideoDetailDelegate newVRInstance(long videoId, long videoItemId) {
        return newInstance(videoId, videoItemId, -1, true);
    }

    /**
     * The keys are the public constants that onBindView reads back.
     */
    @NonNull
    public static VideoDetailDelegate newInstance(long videoId,
                                                  long videoItemId,
                                                  long playPosition,
                                                  boolean isVrVideo) {
        Bundle args = new Bundle();
        args.putLong(KEY_VIDEO_ID, videoId);
        args.putLong(KEY_VIDEO_ITEM_ID, videoItemId);
        args.putLong(KEY_VIDEO_ITEM_POSITION, playPosition);
        args.putBoolean(KEY_VIDEO_VR, isVrVideo);
        VideoDetailDelegate fragment = new VideoDetailDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks the server whether the episode at mPlayItemPos is a favourite. The result sets
     * mIsCollect, which putCollect later uses to choose between adding and removing. It returns
     * early when the detail or its episode list is missing or empty, so the toggle stays disabled.
     */
    private void getCollectStatus() {
        if (mVideoDetail == null || mVideoDetail.videoItems == null || mVideoDetail.videoItems.size() <= 0) {
            return;
        }
        final Observable<CheckCollect> observable =
                RetrofitClient.getInstance()
                        .create(HomeApi.class)
                        .checkCollect(PersonalInfo.get().id, 1L, mVideoDetail.videoItems.get(mPlayItemPos).id);
        // The request runs on the IO scheduler and the result arrives on the main thread, because
        // the handlers change views.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckCollect>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CheckCollect collect) {
                        mTvLikeNum.setEnabled(true);
                        mIvLike.setEnabled(true);
                        // The server's boolean replaces the field's initial true. From then on,
                        // putCollect keeps it in step locally.
                        mIsCollect = collect.code;
                        if (!mIsCollect) {
                            mIvLike.setImageResource(R.drawable.uncollect);
                        } else {
                            mIvLike.setImageResource(R.drawable.collected);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only the count is disabled here; the icon keeps the enabled state it had
                        // before.
                        mTvLikeNum.setEnabled(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mShareBitmap != null) {
            mShareBitmap = null;
        }
    }

    @Subscribe
    public void onPlayComplete(PlayComplete playComplete) {
        // Pages under another one are hidden; only the page on top takes the player's, the
        // picker's and the share dialog's events.
        if (isHidden()) {
            return;
        }
        // Stores the reported position as this episode's resume point and sends two independent
        // requests: a watch record with position and duration, and added learning time. Example:
        // episode 42 reporting position 120000 and duration 30000 gives map[42]=120000, and both
        // requests carry those numbers.
        VideoDetail.VideoItemsBean videoItemsBean = getPlayVideo();
        // The scroll runs before the null check, so the strip shows the current episode even when
        // nothing is recorded.
        mRvPlayItem.scrollToPosition(mPlayItemPos);
        if (videoItemsBean == null) {
            return;
        }
        mVideoPlayPosMap.put(videoItemsBean.id, playComplete.position);
        // Only the watch-record request closes the loader, on completion or on error.
        LookLoader.show(_mActivity);
        final HomeApi api = RetrofitClient.getInstance().create(HomeApi.class);
        Observable<VideoViewedRecording> watchRecord = api.insertWatchRecord(PersonalInfo.get().id,
                                                                             mVideoDetail.id,
                                                                             videoItemsBean.id,
                                                                             playComplete.position,
                                                                             playComplete.duration);
        watchRecord
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoViewedRecording>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VideoViewedRecording recording) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        LookLoader.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        LookLoader.dismiss();
                    }
                });
        // The learning-time result is ignored in every case.
        Observable<Response<Void>> learnTime = api.addLearnTime(PersonalInfo.get().id, playComplete.duration);
        learnTime
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Void> response) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe
    public void onChangePlayItem(ChangePlayItem changePlayItem) {
        if (isHidden()) {
            return;
        }
        // The picker reports the chosen index. The adapter highlight, the episode info, the
        // scroll position and the favourite state (kept per episode) all follow that index.
        mPlayItemPos = changePlayItem.videoPos;
        mPlayItemAdapter.setPlayingPos(mPlayItemPos);
        mPlayItemAdapter.notifyDataSetChanged();
        updateVideoInfoUI();
        mRvPlayItem.scrollToPosition(mPlayItemPos);
        // Favourite state belongs to each episode, so it is fetched again for the new index.
        getCollectStatus();
    }

    /**
     * Fills the views that depend on the current episode. The category comes from the series-level
     * detail. It returns without changes when getPlayVideo finds no episode.
     */
    @SuppressLint("SetTextI18n")
    private void updateVideoInfoUI() {
        VideoDetail.VideoItemsBean itemsBean = getPlayVideo();
        if (itemsBean == null) {
            return;
        }
        // An empty intro hides the text together with its divider, so no bare separator is left.
        if (TextUtils.isEmpty(itemsBean.intro)) {
            mExpandableTextView.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
        } else {
            mExpandableTextView.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
            mExpandableTextView.setText(itemsBean.intro);
        }

        // The load is tied to this fragment through Glide.with(this). The bitmap serves both as
        // the background and as the share image.
        Glide
                .with(this)
                .asBitmap()
                .load(itemsBean.cover)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mClPlayBac.setBackground(ImageUtils.bitmap2Drawable(resource));
                        mShareBitmap = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        mTvVideoTitle.setText(itemsBean.title);
        // Appending an empty string turns values into text. TextView.setText(int) would read a
        // bare number as a resource id.
        mTvCate.setText(mVideoDetail.cateName + "");
        mTvPlayNum.setText(itemsBean.getPlayNum() + "");
        mTvPlayTime.setText(itemsBean.getTime() + "");
    }

    /**
     * 选集列表中选中了某个子项
     */
    @Subscribe
    public void onPlayItemFromChosenFragment(PlayItem playItem) {
        switch (mVideoDetail.payStatus) {
            case 1:
                //可以播放
                checkVideo();
                break;
            case 2:
                //该视频为会员专享视频
                ToastUtils.showShort("该影片为会员专享影片,请前往开通");
                break;
            case 3:
                //付费购买
                ToastUtils.showShort("该影片为付费影片,请前往购买");
                break;
        }
    }

    /**
     * The loader shown here is dismissed by both callbacks of either request. onPayVideoSuccess
     * also calls this to reload the page.
     */
    private void getData() {
        LookLoader.show(_mActivity);
        if (mIsVrVideo) {
            getVrVideoDetail();
        } else {
            getNormalVideoDetail();
        }
    }

    /**
     * When HttpUtil reports an error response, the page closes. On success, initView must run
     * before getCollectStatus, because initView sets mPlayItemPos from the requested episode, and
     * the favourite check depends on that index. On network failure only a toast appears and the
     * views stay unfilled.
     */
    private void getNormalVideoDetail() {
        RetrofitClient
                .getInstance()
                .create(HomeApi.class)
                .getVideoDetail(mVideoId, PersonalInfo.get().id)
                .enqueue(new Callback<VideoDetail>() {
                    @Override
                    public void onResponse(Call<VideoDetail> call, Response<VideoDetail> response) {
                        LookLoader.dismiss();
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            pop();
                            return;
                        }
                        mVideoDetail = response.body();
                        LatteLogger.d("VideoDetailDelegate", "mVideoDetail:" + mVideoDetail);
                        initView();
                        // The liked list does not depend on the detail, so a reload keeps the grid
                        // it already has.
                        if (mLikeVideoAdapter == null) {
                            getLikeVideo();
                        }
                        getCollectStatus();
                    }

                    @Override
                    public void onFailure(Call<VideoDetail> call, Throwable throwable) {
                        LookLoader.dismiss();
                        ToastUtils.showLong(throwable.getMessage());
                    }
                });
    }

    /**
     * Follows the same flow as getNormalVideoDetail; only the endpoint differs, so changes to one
     * usually belong in the other.
     */
    private void getVrVideoDetail() {
        RetrofitClient
                .getInstance()
                .create(HomeApi.class)
                .getVrVideoDetail(mVideoId, PersonalInfo.get().id)
                .enqueue(new Callback<VideoDetail>() {
                    @Override
                    public void onResponse(Call<VideoDetail> call, Response<VideoDetail> response) {
                        LookLoader.dismiss();
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            pop();
                            return;
                        }
                        mVideoDetail = response.body();
                        LatteLogger.d("VideoDetailDelegate", "mVideoDetail:" + mVideoDetail);
                        initView();
                        if (mLikeVideoAdapter == null) {
                            getLikeVideo();
                        }
                        getCollectStatus();
                    }

                    @Override
                    public void onFailure(Call<VideoDetail> call, Throwable throwable) {
                        LookLoader.dismiss();
                        ToastUtils.showLong(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // A type outside these three cases leaves the badge as the layout defines it.
        switch (mVideoDetail.type) {
            case VideoDetail.TYPE_FREE:
                mIconType.setVisibility(View.GONE);
                break;
            case VideoDetail.TYPE_VIP:
                mIconType.setText("VIP");
                mIconType.setBackgroundResource(R.drawable.shape_arc_rec_vip);
                break;
            case VideoDetail.TYPE_BUY:
                mIconType.setText("付费");
                mIconType.setBackgroundResource(R.drawable.shape_arc_rec_pay);
                break;
        }
        // In the default case only the button is hidden; the play icon and the overlay keep their
        // current visibility.
        switch (mVideoDetail.payStatus) {
            case 1:
                //可以观看
                mIvPlay.setVisibility(View.VISIBLE);
                mFlNotify.setVisibility(View.GONE);
                break;
            case 2:
                mIvPlay.setVisibility(View.GONE);
                mFlNotify.setVisibility(View.VISIBLE);
                mTvNotify.setText("该影片为会员专享影片");
                mBtn.setText("前往开通");
                break;
            case 3:
                mIvPlay.setVisibility(View.GONE);
                mFlNotify.setVisibility(View.VISIBLE);
                mTvNotify.setText("该影片为付费影片");
                mBtn.setText("前往购买");
                break;
            default:
                mBtn.setVisibility(View.GONE);
                break;
        }
        // The count starts from the server's value; after that putCollect moves it by one per
        // toggle without asking again.
        mCollectNum = mVideoDetail.favorNum;
        mTvLikeNum.setText(mCollectNum + "");
        List<VideoDetail.VideoItemsBean> videoItems = mVideoDetail.videoItems;
        if (videoItems == null || videoItems.size() == 0) {
            return;
        }
        int size = videoItems.size();
        // A linear search by id. Example: episode ids [10, 42, 77] with mVideoItemId 42 give index
        // 1. If no id matches, mPlayItemPos keeps its previous value, which is 0 on the first
        // load.
        if (mVideoItemId != -1) {
            for (int i = 0; i < size; i++) {
                if (videoItems.get(i).id == mVideoItemId) {
                    mPlayItemPos = i;
                    break;
                }
            }
        } else {
            // A reload after payment without a requested episode therefore goes back to the first
            // episode, not the one last picked.
            mPlayItemPos = 0;
        }
        // The strip is built before the info views, and both read the same mPlayItemPos.
        initPlayItemList();
        updateVideoInfoUI();
    }

    private void initPlayItemList() {
        int size = mVideoDetail.videoItems.size();
        // A single episode needs no picker, so the list, its title and its divider are hidden. The
        // adapter is then never created. onChangePlayItem relies on mPlayItemAdapter being
        // non-null, so it assumes a multi-episode list.
        if (size <= 1) {
            mRvPlayItem.setVisibility(View.GONE);
            mTvTitleSelections.setVisibility(View.GONE);
            mViewDivider1.setVisibility(View.GONE);
            return;
        }
        // The adapter only gets the indices 0 to size-1; each cell shows its own index.
        List<Integer> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            data.add(i);
        }
        if (mPlayItemAdapter == null) {
            mPlayItemAdapter = new PlayItemAdapter(_mActivity, R.layout.item_play_item_linear, data);
            mRvPlayItem.setAdapter(mPlayItemAdapter);
            mPlayItemAdapter.setPlayingPos(mPlayItemPos);
            // Adds a 16dp gap to the right of every cell except the last. Example: with three
            // cells, cells 0 and 1 get the gap and cell 2 does not. The cast relies on the
            // LinearLayoutManager set just below, which is in place before any layout pass calls
            // this.
            mRvPlayItem.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                    if (parent.getChildAdapterPosition(view) != layoutManager.getItemCount() - 1) {
                        outRect.right = ConvertUtils.dp2px(16);
                    }
                }
            });
            mRvPlayItem.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        } else {
            // On a reload the adapter exists, so only its data and highlight are refreshed; the
            // decoration is not added a second time.
            mPlayItemAdapter.refreshAllDatas(data);
            mPlayItemAdapter.setPlayingPos(mPlayItemPos);
        }
    }

    private void getLikeVideo() {
        RetrofitClient
                .getInstance()
                .create(HomeApi.class)
                .getLikeVideoList(0, 100).enqueue(new Callback<List<VideoItemData>>() {
            @Override
            public void onResponse(Call<List<VideoItemData>> call, Response<List<VideoItemData>> response) {
                // The page may be closed before the answer comes, leaving its views unbound.
                if (mRvLike == null) {
                    return;
                }
                // An error response leaves the section as the layout defines it.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }
                List<VideoItemData> body = response.body();
                // An empty or missing list hides both the title and the grid.
                if (body == null || body.size() == 0) {
                    mTvTitleLike.setVisibility(View.GONE);
                    mRvLike.setVisibility(View.GONE);
                    return;
                }
                // The page itself is the click listener, so taps come back to onVRClick and
                // onVideoClick.
                mLikeVideoAdapter = new LikeVideoAdapter(_mActivity, response.body(), VideoDetailDelegate.this);
                mRvLike.setAdapter(mLikeVideoAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 2, GridLayoutManager.VERTICAL, false);
                layoutManager.setSmoothScrollbarEnabled(true);
                mRvLike.setHasFixedSize(true);
                mRvLike.setNestedScrollingEnabled(false);
                mRvLike.setLayoutManager(layoutManager);
            }

            @Override
            public void onFailure(Call<List<VideoItemData>> call, Throwable throwable) {
                ToastUtils.showLong(throwable.getMessage());
            }
        });
    }

    /**
     * On mobile data it asks first; on Wi-Fi it plays at once; with neither connection it does
     * nothing. The picker's PlayItem handler also reaches this.
     */
    @OnClick(R.id.iv_play)
    public void checkVideo() {
        // 判断是否是wifi环境
        if (NetworkUtils.isMobileData()) {
            showMobileDialog();
        } else if (NetworkUtils.isWifiConnected()) {
            playVideo();
        }
    }

    /**
     * Returns the episode at mPlayItemPos, or null when the detail or its list is missing, empty
     * or too short. Example: with three episodes and index 3 it returns null.
     */
    @Nullable
    private VideoDetail.VideoItemsBean getPlayVideo() {
        if (mVideoDetail == null
            || mVideoDetail.videoItems == null
            || mVideoDetail.videoItems.size() <= 0
            || mVideoDetail.videoItems.size() <= mPlayItemPos) {
            return null;
        }
        return mVideoDetail.videoItems.get(mPlayItemPos);
    }

    private void playVideo() {
        VideoDetail.VideoItemsBean playVideo = getPlayVideo();
        if (playVideo != null) {
            // Dual-screen episodes open the VR activity with no resume position. Other episodes
            // open the full-screen player at their stored position. In both branches the play
            // count is bumped after the launch.
            if (playVideo.isDualScreen()) {
                PageRouter.gotoVrActivity(_mActivity, playVideo);
                addPlayNum();
            } else {
                // The containsKey check keeps a missing key from unboxing null into a long.
                long startPosition = mVideoPlayPosMap.containsKey(playVideo.id) ? mVideoPlayPosMap.get(playVideo.id) : 0;
                PageRouter.fullScreenGSY(_mActivity, playVideo, startPosition);
                addPlayNum();
            }
        } else {
            ToastUtils.showShort("无效播放地址");
        }
    }

    /**
     * The result is ignored. It counts the episode selected when the call is made.
     */
    private void addPlayNum() {
        VideoDetail.VideoItemsBean playVideo = getPlayVideo();
        if (playVideo == null) {
            return;
        }
        RetrofitClient
                .getInstance()
                .create(HomeApi.class)
                .addPlayNum(playVideo.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
            }
        });
    }

    /**
     * The page acts as its own listener: the continue button leads to playVideo and the settings
     * button to the wireless settings, both in onFragmentInteraction.
     */
    private void showMobileDialog() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance("当前为移动网络，继续观看？",
                                                                    "继续观看",
                                                                    "设置");
        alert.setListener(this);
        alert.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * The gate button opens the purchase order for payStatus 3. For payStatus 2 it opens a VIP
     * dialog whose click leads to the member centre. Other states do nothing.
     */
    @OnClick({R.id.btn})
    public void noPlayVideo() {
        if (mVideoDetail.payStatus == 3) {
            gotoBuy();
        } else if (mVideoDetail.payStatus == 2) {
            VipChargeFragment vip = VipChargeFragment.getInstance();
            vip.setClick(new OnViewClick() {
                @Override
                public void click(View v) {
                    gotoVip();
                }
            });
            vip.show(getFragmentManager(), VipChargeFragment.TAG);
        }
    }

    private void gotoBuy() {
        PageRouter.videoOrderDetailVideo(this, mVideoDetail.id);
    }

    private void gotoVip() {
        PageRouter.memberCenter(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * Closes the share dialog when the page leaves the foreground, so it does not stay over the
     * next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mShareFragment != null) {
            mShareFragment.dismiss();
        }
    }

    /**
     * iv_play is listed but matches no case, so its playback comes only from checkVideo. The count
     * and the icon both toggle the favourite, and their fall-through into default has no effect.
     */
    @OnClick({R.id.iv_end, R.id.iv_start, R.id.tv_title_selections, R.id.tv_like_num, R.id.iv_like, R.id.fl_rec, R.id.iv_play})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                pop();
                break;
            case R.id.iv_end:
                share();
                break;
            case R.id.fl_rec:
                PageRouter.recVideoList(this);
                break;
            case R.id.tv_title_selections:
                showPlayItemList();
                break;
            case R.id.tv_like_num:
            case R.id.iv_like:
                putCollect();
            default:
                break;
        }
    }

    /**
     * The visibility check stops a second tap from adding the same dialog twice while it is
     * showing.
     */
    private void share() {
        if (mShareFragment == null) {
            mShareFragment = new ShareFragment();
        }
        if (!mShareFragment.isVisible()) {
            mShareFragment.show(getFragmentManager(), ShareFragment.TAG);
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Before the detail arrives there is nothing to share.
        if (isHidden() || mVideoDetail == null) {
            return;
        }
        // Both share targets send the same bitmap and title and differ only in the boolean. The
        // bitmap is null until a cover has loaded.
        switch (event.mShareEvent) {
            case ShareEvent.SHARE_FD:
                //朋友圈
                ShareHelper.shareToWx(mShareBitmap, mVideoDetail.title, true);
                break;
            case ShareEvent.SHARE_WX:
                ShareHelper.shareToWx(mShareBitmap, mVideoDetail.title, false);
                break;
        }
    }

    /**
     * The controls are enabled only after getCollectStatus succeeded, which needs a non-empty
     * episode list, so the index lookup has an episode to find. One request toggles the state; the
     * outcome is worked out locally. Example: count 12 with mIsCollect true gives 11, the removal
     * toast and the uncollect icon.
     */
    private void putCollect() {
        LookLoader.show(_mActivity);
        mTvLikeNum.setEnabled(false);
        mIvLike.setEnabled(false);
        Call<Void> videoCollect =
                RetrofitClient.getInstance()
                              .create(HomeApi.class)
                              .setCollect(PersonalInfo.get().id, 1L, mVideoDetail.videoItems.get(mPlayItemPos).id);
        videoCollect.enqueue(new Callback<Void>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LookLoader.dismiss();
                // A refused toggle changes nothing.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    mTvLikeNum.setEnabled(true);
                    mIvLike.setEnabled(true);
                    return;
                }
                if (mIsCollect) {
                    mCollectNum = mCollectNum - 1;
                    ToastUtils.showShort("取消收藏");
                } else {
                    mCollectNum = mCollectNum + 1;
                    ToastUtils.showShort("收藏成功");
                }
                mIsCollect = !mIsCollect;
                if (mIsCollect) {
                    mIvLike.setImageResource(R.drawable.collected);
                } else {
                    mIvLike.setImageResource(R.drawable.uncollect);
                }
                mTvLikeNum.setText(mCollectNum + "");
                mTvLikeNum.setEnabled(true);
                mIvLike.setEnabled(true);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // On a network failure the toggle becomes usable again and the state stays as it
                // was.
                LookLoader.dismiss();
                ToastUtils.showLong(R.string.net_error);
                mTvLikeNum.setEnabled(true);
                mIvLike.setEnabled(true);
            }
        });
    }

    /**
     * The picker gets the same list of indices as the strip, plus the current index. Its choice
     * comes back through onChangePlayItem and onPlayItemFromChosenFragment.
     */
    private void showPlayItemList() {
        int size = mVideoDetail.videoItems.size();
        ArrayList<Integer> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            data.add(i);
        }
        PlayItemFragment playItemFragment = PlayItemFragment.instance(data, mPlayItemPos);
        playItemFragment.show(getFragmentManager(), PlayItemFragment.TAG);
    }

    /**
     * Any button other than positive or negative is ignored.
     */
    @Override
    public void onFragmentInteraction(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            playVideo();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            NetworkUtils.openWirelessSettings();
        }
    }

    /**
     * Fetching the detail again updates payStatus, so the gate and play icon reflect the payment.
     * The handler runs whether or not the page is hidden.
     */
    @Subscribe
    public void onPayVideoSuccess(VideoPaySuccessEvent successEvent) {
        //付款支付成功 刷新视频信息
        getData();
    }

    /**
     * A tapped VR entry in the liked grid opens a new VR detail page for that video.
     */
    @Override
    public void onVRClick(VideoItemData data) {
        PageRouter.vrVideoDetail(this, data.id);
    }

    /**
     * A tapped normal entry opens a new detail page for that video.
     */
    @Override
    public void onVideoClick(VideoItemData data) {
        PageRouter.videoDetail(this, data.id);
    }
}
