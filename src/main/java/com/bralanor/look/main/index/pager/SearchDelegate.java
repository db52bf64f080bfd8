/*
 * Runs a video search screen with two states: a history panel of saved search terms, and a grid of
 * results. mCurrState holds the state, and update applies it by toggling panel visibility and the
 * button label and rebuilding the history tags. Submitting from the keyboard or the button records
 * the term, switches to the search state and sets the layout refreshing, which leads to onRefresh
 * and getData. Results come back through initView with the same mOffset paging as the recommended
 * list. mHistorys holds the terms: PaperUtil loads them on bind, and they are written back when a
 * new term is added or the list is cleared.
 */
package com.bralanor.look.main.index.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.RecVideoAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.listener.OnItemClick;
import com.bralanor.look.ui.FlowLayout;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.InputUtil;
import com.bralanor.look.utils.PageRouter;
import com.bralanor.look.utils.PaperUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener, OnItemClick {
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_nodata)
    TextView mTvNoData;
    @BindView(R.id.et_research)
    AppCompatEditText mEtSearch;
    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.tv_clear_history)
    TextView mTvClearHistory;
    @BindView(R.id.fl_history)
    FlowLayout mFlHistory;
    /**
     * One instance is shared by every history tag and is created on first use by getTagParams.
     */
    LinearLayout.LayoutParams mLayoutParams;

    private static final int STATE_HISTORY = 0;
    private static final int STATE_SEARCH = 1;
    private RecVideoAdapter mAdapter;
    private int mOffset;
    /**
     * The screen starts in the history state. onResearchClick moves it to the search state, and
     * showHistory moves it back.
     */
    private int mCurrState = STATE_HISTORY;
    /**
     * Query sent with every page request. It stays fixed while paging, so load-more continues the
     * same search.
     */
    private String mSearchTitle;
    /**
     * onBindView replaces this with the stored list, so the initial empty list only covers the
     * time before binding.
     */
    List<String> mHistorys = new ArrayList<String>();

    @Override
    public Object setLayout() {
        return R.layout.delegate_search;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mHistorys = PaperUtil.getHistory();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mEtSearch.requestFocus();
        // Handles only Enter key events; anything else returns false, so the editor keeps its
        // default handling. Both the down and up events are consumed, but only the up event
        // submits, and only in the history state, so one press searches once.
        mEtSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode()) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && isShowHistory()) {
                onResearchClick();
            }
            return true;
        });
        // Tapping the field while results are shown returns to the history panel; showHistory
        // ignores the tap when the panel is already shown.
        mEtSearch.setOnClickListener(v -> showHistory());
        update(isShowHistory());
        // The adapter starts empty, so initView can always either refresh or append, and mOffset
        // therefore starts at 0.
        mAdapter = new RecVideoAdapter(getContext(), new ArrayList<>(), this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);
        mOffset = mAdapter.getItemCount();
    }

    private LinearLayout.LayoutParams getTagParams() {
        if (mLayoutParams == null) {
            // Each tag is wrap_content wide and 28 dp tall, with 10 px horizontal and 5 px
            // vertical margins.
            mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(28));
            mLayoutParams.setMargins(10, 5, 10, 5);
        }
        return mLayoutParams;
    }

    private boolean isShowHistory() {
        return mCurrState == STATE_HISTORY;
    }

    private void showHistory() {
        if (isShowHistory()) {
            return;
        }
        mCurrState = STATE_HISTORY;
        update(isShowHistory());
    }

    private void update(boolean shouldShowHistory) {
        // History and results use INVISIBLE rather than GONE, so each keeps its space in the
        // layout while hidden. The no-data text is hidden on every state change.
        int historyVisibility = shouldShowHistory ? View.VISIBLE : View.INVISIBLE;
        int resultVisibility = shouldShowHistory ? View.INVISIBLE : View.VISIBLE;
        String text = shouldShowHistory ? "搜索" : "取消";
        mLlHistory.setVisibility(historyVisibility);
        mRecyclerView.setVisibility(resultVisibility);
        mTvNoData.setVisibility(View.GONE);
        mTvSearch.setText(text);
        if (shouldShowHistory) {
            refreshFlowLayout();
        }
    }

    /**
     * Rebuilds the tag views from scratch in list order and hides the clear button when there are
     * no terms.
     */
    private void refreshFlowLayout() {
        mFlHistory.removeAllViews();
        int size = mHistorys.size();
        if (0 == size) {
            mTvClearHistory.setVisibility(View.GONE);
            return;
        }
        mTvClearHistory.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            View view = createTag(i);
            mFlHistory.addView(view, getTagParams());
        }
    }

    private TextView createTag(int i) {
        final String tag = getTag(i);
        TextView view = new TextView(_mActivity);
        view.setPadding(28, 10, 28, 10);
        view.setText(tag);
        view.setMaxEms(10);
        view.setSingleLine();
        view.setTextSize(14);
        view.setTextColor(ResourceUtil.getColor(R.color.color666666));
        view.setBackgroundResource(R.drawable.shap_item_history);
        view.setLayoutParams(getTagParams());
        // Tapping a tag only fills the field and moves the cursor to its end; the search still has
        // to be submitted.
        view.setOnClickListener(v -> {
            mEtSearch.setText(tag);
            mEtSearch.setSelection(tag.length());
        });
        return view;
    }

    /**
     * Copies the field text into mSearchTitle, which every page request of this search reads, then
     * hides the keyboard and the history panel and records the term. mCurrState is set to the
     * search state, so the later update call in initView shows the results grid.
     */
    private void onResearchClick() {
        mSwipeToLoadLayout.setRefreshing(true);
        Editable text = mEtSearch.getText();
        mSearchTitle = text == null ? null : text.toString();
        InputUtil.hideSoftInput(_mActivity, mEtSearch);
        mLlHistory.setVisibility(View.GONE);
        saveTag(mSearchTitle);
        mEtSearch.clearFocus();
        mTvSearch.setText("取消");
        mCurrState = STATE_SEARCH;
    }

    /**
     * Empty or null terms are not stored, and a term already in the list is not added again. Each
     * term therefore appears once, in insertion order, and storage is written only when the list
     * changes.
     */
    private void saveTag(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (!mHistorys.contains(title)) {
            mHistorys.add(title);
            PaperUtil.saveHistory(mHistorys);
        }
    }

    private String getTag(int i) {
        return mHistorys.get(i);
    }

    /**
     * Clears the list in place and in storage; the caller removes the tag views.
     */
    private void clearTags() {
        mHistorys.clear();
        PaperUtil.clearHistory();
    }

    public static SearchDelegate newInstance() {
        return new SearchDelegate();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // An offset of 0 makes both the empty-result check and initView treat the response as a
        // new first page.
        mOffset = 0;
        getData();
    }


    /**
     * Sends the offset, a page size of 10 and the query. On Android, Retrofit's enqueue delivers
     * the callback on the main thread, so the views are updated directly.
     */
    private void getData() {
        RetrofitClient.getInstance()
                .create(HomeApi.class)
                .searchVideoList(mOffset, 10, null, mSearchTitle)
                .enqueue(new Callback<List<VideoItemData>>() {
                    @Override
                    public void onResponse(Call<List<VideoItemData>> call, Response<List<VideoItemData>> response) {
                        // The indicators are cleared before any early return, so an error, an
                        // empty page and a success all end the refresh or load-more gesture.
                        requestEnd();
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<VideoItemData> videoItemData = response.body();
                        LatteLogger.d("SearchDelegate", "videoItemData:" + videoItemData);
                        // An empty first page hides the whole list area and shows the no-data
                        // text. An empty later page goes on to initView, which reports the end.
                        if ((videoItemData == null || videoItemData.size() == 0) && mOffset == 0) {
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            UINoData();
                            return;
                        }
                        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                        initView(videoItemData);
                    }

                    @Override
                    public void onFailure(Call<List<VideoItemData>> call, Throwable t) {
                        requestEnd();
                    }
                });
    }

    private void requestEnd() {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Tapping the no-data text restores the list area and sets refreshing again, which retries the
     * current query.
     */
    private void UINoData() {
        mTvNoData.setVisibility(View.VISIBLE);
        mTvNoData.setOnClickListener(view -> {
            mTvNoData.setVisibility(View.GONE);
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
            mSwipeToLoadLayout.setRefreshing(true);
        });
    }

    /**
     * Applies a page the same way as the recommended list: offset 0 replaces the items, a
     * non-empty later page is appended, and an empty later page only shows a toast. mOffset
     * becomes the adapter's item count after a refresh or an append; for example, a first page of
     * 10 sets it to 10 and a second page of 4 sets it to 14.
     */
    private void initView(List<VideoItemData> videoItemData) {
        if (videoItemData == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }
        // Applies the current state, which after a submit is the search state, so the results grid
        // becomes visible and the history panel is hidden.
        update(isShowHistory());
        if (mOffset == 0) {
            mAdapter.refreshAllDatas(videoItemData);
            mOffset = mAdapter.getItemCount();
            return;
        }
        if (videoItemData.size() == 0) {
            ToastUtils.showLong(R.string.add_finish);
        } else {
            mAdapter.addDatas(videoItemData);
            mOffset = mAdapter.getItemCount();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_clear_history, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_clear_history:
                clearTags();
                // The tag views are removed here because clearTags only changes the data.
                mFlHistory.removeAllViews();
                mTvClearHistory.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // The same button submits from the history state and cancels back to history from
                // the search state.
                if (isShowHistory()) {
                    onResearchClick();
                } else {
                    showHistory();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVRClick(VideoItemData entity) {
        PageRouter.vrVideoDetail(this, entity.id);
    }

    @Override
    public void onVideoClick(VideoItemData entity) {
        PageRouter.videoDetail(this, entity.id);
    }
}
