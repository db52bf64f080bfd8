/*
 * Shows the detail page of one activity. newInstance stores the id in the arguments Bundle, and
 * onBindView reads it back and starts an asynchronous DiscApi request. The callback fills the code
 * and description and sets the page background, either from a bundled drawable or from a bitmap
 * loaded by Glide. The view fields are assigned by the generated
 * ActivityDetailDelegate_ViewBinding, and the header's start icon calls pop.
 */
package com.bralanor.look.main.descover.page;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.ActivitiesDetailData;
import com.bralanor.look.utils.HttpUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDetailDelegate extends LatteDelegate {
    /**
     * Bundle key under which newInstance writes the activity id and onBindView reads it.
     */
    public static final String KEY_ID = "key_id";
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    /**
     * Stays 0 when the delegate has no arguments and becomes -1 when the Bundle lacks KEY_ID;
     * either value is still sent in the request.
     */
    private long mId;
    @BindView(R.id.cl_bg)
    ConstraintLayout mClBg;

    @Override
    public Object setLayout() {
        return R.layout.delegate_activities_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // The shared header is turned into a back arrow with a fixed title.
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("活动详情");
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getLong(KEY_ID, -1);
        }
        getActivitiesDetail();
    }

    private void getActivitiesDetail() {
        // A DiscApi proxy is created from the shared client on each call. On Android, Retrofit
        // delivers enqueue callbacks on the main thread, which is why views are updated directly
        // inside them.
        RetrofitClient.getInstance().create(DiscApi.class).getActivitiesDetail(mId).enqueue(new Callback<ActivitiesDetailData>() {
            @Override
            public void onResponse(Call<ActivitiesDetailData> call, Response<ActivitiesDetailData> response) {
                // When the helper reports an error response, the method returns before the body is
                // read.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }
                ActivitiesDetailData data = response.body();
                mTvCode.setText(data.code);
                mTvDes.setText(data.des);

                // A null or empty URL uses the bundled activities_bg drawable directly and skips
                // Glide.
                if (TextUtils.isEmpty(data.background)) {
                    mClBg.setBackgroundResource(R.drawable.activities_bg);
                } else {
                    // The fallback and error drawables are set to the same bundled background used
                    // for the empty-URL case.
                    RequestOptions requestOptions = new RequestOptions()
                            .fallback(R.drawable.activities_bg)
                            .error(R.drawable.activities_bg);

                    // asBitmap with a CustomTarget hands over the decoded Bitmap instead of
                    // loading into an ImageView, because the image becomes a ConstraintLayout
                    // background; Glide.with(activity) ties the request to that activity's
                    // lifecycle.
                    Glide.with(ActivityDetailDelegate.this._mActivity).asBitmap().load(data.background).apply(requestOptions).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is wrapped as a drawable because setBackground takes a
                            // Drawable.
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            mClBg.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<ActivitiesDetailData> call, Throwable t) {
                // Network or conversion failures show the throwable's message as a short toast.
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }

    /**
     * Use this instead of the bare constructor, or mId is never set; fragment arguments are kept
     * by Android when the fragment is re-created.
     */
    public static ActivityDetailDelegate newInstance(long id) {
        // 用来传参
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        ActivityDetailDelegate fragment = new ActivityDetailDelegate();
        fragment.setArguments(args);

        return fragment;
    }
}
