/*
 * Builds the recommend part of the discover page. It asks DiscApi for the first 3 activities, then
 * for the first 5 news items, and appends a title row plus one inflated row per item to
 * mLlRecommend. The two requests are chained rather than run side by side, so the news section is
 * only ever added after the activity rows. Taps on title rows and items go to a RecommendClick set
 * by the host, as a type constant plus ids, with -1 meaning no id. When both lists come back
 * empty, a retry text is added that restarts the whole chain.
 */
package com.bralanor.look.main.descover.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.ActivitiesData;
import com.bralanor.look.main.descover.entity.NewsData;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Discover-page recommend view: a "限时活动" block of up to 3 activities, then a "热门资讯" block of up to
 * 5 news items, stacked in mLlRecommend. The news request starts only after the activities call
 * has answered, with or without activities, so a failed first call leaves the page empty.
 */
public class RecommendDelegate extends LatteDelegate {
    public static String TAG = "RecommendDelegate";

    /**
     * Type codes passed as the first argument of RecommendClick.click; this class itself sends
     * LIMIT_ACTIVITY, ACTIVITY_DETAIL, NEWS_LIST and INFORMATION_DETAIL.
     */
    public static final int LIMIT_ACTIVITY = 0;
    public static final int ACTIVITY_DETAIL = 1;
    public static final int NEWS_LIST = 2;
    public static final int INFORMATION_DETAIL=3;
    public static final int VR_DETAIL=4;
    public static final int VIDEO_DETAIL=5;

    /**
     * Container that receives every title row, item row and the retry text;
     * RecommendDelegate_ViewBinding fills it in when the view is bound.
     */
    @BindView(R.id.ll_recommend)
    LinearLayout mLlRecommend;

    /**
     * Latest bodies of the two requests, which hasNoActivities and hasNoNews read to tell which
     * sections exist. Either may be null when the response had no body.
     */
    private List<ActivitiesData> mActivitiesDatas;
    private List<NewsData> mNewsDatas;
    /**
     * Optional listener; each item and "more" click handler checks it for null, so taps do nothing
     * until setClick has been called.
     */
    private RecommendClick mClick;

    public void setClick(RecommendClick click){
        mClick=click;
    }
    /**
     * Tap callback: type is one of the constants above, id is the tapped item's id or -1 for a
     * "more" link, and parentId is -1 at every call in this class.
     */
    public interface  RecommendClick{
       void click(int type, long id, long parentId);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_recommend;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        // Starts the request chain each time the view is bound; the news request is started from
        // inside the activities callback.
        getActivities();
    }

    private void getActivities() {
        // First page of activities: offset 0, with a size of 3.
        RetrofitClient.getInstance().create(DiscApi.class).getActivities(0,3)
                .enqueue(new Callback<List<ActivitiesData>>() {
                    @Override
                    public void onResponse(Call<List<ActivitiesData>> call, Response<List<ActivitiesData>> response) {
                        // When the helper reports an error response the chain ends here, so
                        // neither section nor the retry text is added.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<ActivitiesData> activitiesData = response.body();
                        // Without activities the news is still asked for, below nothing.
                        mActivitiesDatas=activitiesData;
                        // A null body is treated like an empty list: the activity rows are skipped
                        // and the chain goes straight to news.
                        if (activitiesData != null &&activitiesData.size()>0) {
                            initActivitiesList();
                        } else {
                            getAllInformation();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ActivitiesData>> call, Throwable t) {
                        // Only a toast: no news request and no retry view follow, so the container
                        // stays as it was.
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void initActivitiesList() {
        // Clears whatever the container held, such as an earlier retry text, before the activity
        // section is built.
        mLlRecommend.removeAllViews();
        View viewTitle= View.inflate(_mActivity,R.layout.item_head_title,null);
        TextView tvTitle=viewTitle.findViewById(R.id.tv_title);
        TextView tvMore=viewTitle.findViewById(R.id.tv_more);
        tvTitle.setText("限时活动");
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick!=null){
                    mClick.click(RecommendDelegate.LIMIT_ACTIVITY,-1,-1);
                }
            }
        });
        mLlRecommend.addView(viewTitle);
        // One row per activity, in the order the server returned them.
        for (ActivitiesData activitiesData : mActivitiesDatas) {
            View item_activities=View.inflate(_mActivity,R.layout.item_activities_recommend,null);
            ImageView ivActivities=item_activities.findViewById(R.id.iv);
            TextView tvTitleActivity=item_activities.findViewById(R.id.tv_title);
            TextView tvEndTime=item_activities.findViewById(R.id.tv_end_time);
            // RoundedCorners takes a radius in pixels, so the corners are 20 px on any screen
            // density.
            Glide.with(_mActivity).load(activitiesData.getFirstImagUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(ivActivities);
            tvTitleActivity.setText(activitiesData.title);
            tvEndTime.setText(activitiesData.getEndTime());
            item_activities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClick!=null){
                        // Each row's listener captures its own loop variable, so each row reports
                        // its own activity id.
                        mClick.click(RecommendDelegate.ACTIVITY_DETAIL,activitiesData.id,-1);
                    }
                }
            });
            mLlRecommend.addView(item_activities);
        }

        // Called only after all activity rows have been added, which keeps the news section below
        // them.
        getAllInformation();
    }


    private void getAllInformation() {
        // First page of news: offset 0, with a size of 5.
        RetrofitClient.getInstance().create(DiscApi.class).getNews(0,5)
                .enqueue(new Callback<List<NewsData>>() {
                    @Override
                    public void onResponse(Call<List<NewsData>> call, Response<List<NewsData>> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<NewsData> newsData = response.body();
                        // An empty news list leaves just the activities section, or with no
                        // activities either the no-data text.
                        mNewsDatas=newsData;
                        if (newsData != null&& newsData.size()>0) {
                            initNewsList();
                        } else if (hasNoActivities()) {
                            showNoDataTextView();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NewsData>> call, Throwable t) {
                        // A failed news request keeps any activity rows already shown and adds no
                        // retry view; with no activities the container stays empty.
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void initNewsList() {
        View viewTitle= View.inflate(_mActivity,R.layout.item_head_title,null);
        TextView tvTitle=viewTitle.findViewById(R.id.tv_title);
        TextView tvMore=viewTitle.findViewById(R.id.tv_more);
        tvTitle.setText("热门资讯");
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick!=null){
                    mClick.click(RecommendDelegate.NEWS_LIST,-1,-1);
                }
            }
        });
        // The 10 dp top margin separates the news title from the activity rows above it; dp2px
        // converts it for the screen, e.g. 20 px at density 2.0. With no activities the title sits
        // at the top with no gap.
        if (!hasNoActivities()){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin= ConvertUtils.dp2px(10);
            mLlRecommend.addView(viewTitle,params);
        }else {
            mLlRecommend.addView(viewTitle);
        }
        for (NewsData newsData : mNewsDatas) {
            View item_info=View.inflate(_mActivity,R.layout.item_hot_info,null);
            ImageView ivInfo=item_info.findViewById(R.id.iv);
            TextView tvTitle1=item_info.findViewById(R.id.tv_title);
            TextView tvContent=item_info.findViewById(R.id.tv_content);
            TextView tvAuthor=item_info.findViewById(R.id.tv_author);
            TextView tvTimeInfo=item_info.findViewById(R.id.tv_time);
            // News images use a 16 px corner radius, smaller than the 20 px used for activity
            // images.
            Glide.with(_mActivity).load(newsData.getFirstImagUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                    .into(ivInfo);
            tvTitle1.setText(newsData.title);
            tvContent.setText(newsData.intro);
            tvAuthor.setText("文/"+newsData.author);
            tvTimeInfo.setText(newsData.getCreateTime());
            item_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClick!=null){
                        // News rows report INFORMATION_DETAIL with the item's id; the "more" link
                        // above reports NEWS_LIST with no ids.
                        mClick.click(RecommendDelegate.INFORMATION_DETAIL,newsData.id,-1);
                    }
                }
            });
            mLlRecommend.addView(item_info);
        }

        // Only reachable when news is non-empty, so this branch does not run; both lists empty is
        // shown by getAllInformation.
        if (hasNoActivities() && hasNoNews()){
            showNoDataTextView();
        }
    }

    /**
     * Tapping the retry text clears the container and reruns the chain from getActivities, so both
     * sections are rebuilt from scratch.
     */
    private void showNoDataTextView() {
        TextView view=new TextView(_mActivity);
        view.setText(R.string.tap_to_retry_no_data);
        view.setTextSize(16);
        view.setTextColor(ResourceUtil.getColor(R.color.color999999));
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // setPadding takes raw pixels, unlike the dp margin used in initNewsList.
        view.setPadding(10,10,10,10);
        mLlRecommend.addView(view,params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlRecommend.removeAllViews();
                getActivities();
            }
        });
    }

    /**
     * True for null or empty. On the news path it reflects the latest activities response, because
     * mActivitiesDatas is set before the news request starts.
     */
    private boolean hasNoActivities(){
        if (mActivitiesDatas==null|| mActivitiesDatas.isEmpty()){
            return true;
        }
        return false;
    }
    private boolean hasNoNews(){
        if (mNewsDatas==null|| mNewsDatas.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments.
     */
    public static RecommendDelegate newInstance() {

        Bundle args = new Bundle();
        RecommendDelegate fragment = new RecommendDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
