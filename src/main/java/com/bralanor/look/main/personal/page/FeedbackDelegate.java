/*
 * Runs a feedback screen where the user types text and attaches up to four photos, then sends them
 * to a server. Clicking a photo slot passes that slot's key through the photo dialog callbacks,
 * and onActivityResult uses the key to store the chosen file path at the matching index of
 * mImagesPath and reveal the next slot. Submitting fetches an upload token, hands the non-empty
 * paths to OssUploadHelper, and then waits for the upload success or failure event on EventBus. On
 * success the returned URLs are joined with commas and the feedback is posted. The delegate has to
 * stay registered on EventBus between onBindView and onDestroy for those events to reach it.
 */
package com.bralanor.look.main.personal.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.ui.camera.CameraImageBean;
import com.bralanor.library.util.PhotoUtil;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.library.util.file.FileUtil;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.UploadImagesFailEvent;
import com.bralanor.look.eventbus.UploadImagesSuccessEvent;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.dialog.PhotoDialogFragment;
import com.bralanor.look.main.personal.entity.UploadTokenResponse;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.OssUploadHelper;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the photo dialog's listener, so the take and choose callbacks land in
 * onTakePhotoClick and onChoosePhotoClick with the slot key.
 */
public class FeedbackDelegate extends LatteDelegate implements PhotoDialogFragment.OnPhotoDialogClickListener {

    /**
     * Slot keys for the four image views; key n is stored at index n - 1 of mImagesPath, so
     * KEY_IMAGE_3 goes to index 2.
     */
    public static final int KEY_IMAGE_1 = 1;
    public static final int KEY_IMAGE_2 = 2;
    public static final int KEY_IMAGE_3 = 3;
    public static final int KEY_IMAGE_4 = 4;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.iv_1)
    ImageView mIv1;
    @BindView(R.id.iv_2)
    ImageView mIv2;
    @BindView(R.id.iv_3)
    ImageView mIv3;
    @BindView(R.id.iv_4)
    ImageView mIv4;
    @BindView(R.id.tv_img_num)
    TextView mTvImgNum;
    @BindView(R.id.et_content_feedback)
    EditText mEtContent;

    /**
     * Slot waiting for a photo result, with -1 meaning none. The dialog callbacks set it, and
     * onActivityResult resets it to -1 after storing a photo, so a result that arrives while it is
     * -1 matches no branch and is dropped.
     */
    private int mImageKey = -1;
    /**
     * Becomes true once any slot receives a photo and is never cleared here; submit refuses to
     * continue while it is false.
     */
    private boolean mIsImageChosen = false;

    /**
     * Holds one path per slot, with an empty string for a slot that has no photo. The capacity of
     * 4 gives the list no elements, which is why onBindView adds four placeholders before any set
     * call.
     */
    private List<String> mImagesPath = new ArrayList<>(4);

    @Override
    public Object setLayout() {
        return R.layout.delegate_feedback;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, false, true, R.color.white);
        mTvTitle.setText("意见反馈");
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);

        // Placeholders give set(0) through set(3) in onActivityResult an element to replace; on
        // the empty list those calls would throw IndexOutOfBoundsException.
        mImagesPath.add("");
        mImagesPath.add("");
        mImagesPath.add("");
        mImagesPath.add("");

        // Registration lets the upload success and failure subscribers below receive events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops upload events from reaching this delegate after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({
            R.id.btn_submit,
            R.id.iv_start,
            R.id.iv_1,
            R.id.iv_2,
            R.id.iv_3,
            R.id.iv_4
    })
    public void onViewClick(View v) {
        // The back arrow pops this delegate and the submit button starts the upload chain. Each
        // photo slot creates a PhotoDialogFragment with its own slot key, so the later callback
        // knows which slot to fill.
        switch (v.getId()) {
            case R.id.iv_start:
                pop();
                break;

            case R.id.btn_submit:
                submit();
                break;

            case R.id.iv_1:
                PhotoDialogFragment.instance(KEY_IMAGE_1).setListener(this, KEY_IMAGE_1);
                break;

            case R.id.iv_2:
                PhotoDialogFragment.instance(KEY_IMAGE_2).setListener(this, KEY_IMAGE_2);
                break;

            case R.id.iv_3:
                PhotoDialogFragment.instance(KEY_IMAGE_3).setListener(this, KEY_IMAGE_3);
                break;

            case R.id.iv_4:
                PhotoDialogFragment.instance(KEY_IMAGE_4).setListener(this, KEY_IMAGE_4);
                break;

            default:
                break;
        }
    }

    private void submit() {
        // Both non-empty text and at least one chosen image are required; if either is missing, a
        // toast is shown and no network call is made.
        if (TextUtils.isEmpty(mEtContent.getText())) {
            ToastUtils.showShort("请输入反馈内容");
            return;
        }

        if (!mIsImageChosen) {
            ToastUtils.showShort("请选择图片");
            return;
        }

        if (mIsImageChosen) {
            getUploadToken();
        } else {
            submitFeedback(null);
        }
    }

    private void getUploadToken() {
        // The loader is dismissed by the upload success or failure events, or by a token failure.
        LookLoader.show(_mActivity);

        // A null response and a null body both end the chain here. Each failure path in this
        // callback has to dismiss the loader itself, because no upload event will follow.
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .getUploadToken()
                .enqueue(new Callback<UploadTokenResponse>() {
                    @Override
                    public void onResponse(Call<UploadTokenResponse> call, Response<UploadTokenResponse> response) {
                        if (response == null) {
                            LookLoader.dismiss();
                            ToastUtils.showLong("上传失败");
                            return;
                        }

                        UploadTokenResponse resp = response.body();
                        if (resp == null) {
                            LookLoader.dismiss();
                            ToastUtils.showLong("上传失败");
                            return;
                        }

                        uploadImage(resp);
                    }

                    @Override
                    public void onFailure(Call<UploadTokenResponse> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showLong("获取失败");
                    }
                });
    }

    /**
     * Collects only the non-empty slot paths, so gaps are skipped: paths [a, "", c, ""] upload as
     * [a, c]. The method returns without waiting, and the loader stays up until one of the upload
     * event subscribers below runs.
     */
    private void uploadImage(UploadTokenResponse resp) {
        OssUploadHelper helper = new OssUploadHelper(resp);

        List<String> images = new ArrayList<>();
        for (String image : mImagesPath) {
            if (!TextUtils.isEmpty(image)) {
                images.add(image);
            }
        }

        helper.uploadImage("feedback/", images);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the loader is dismissed and the
     * feedback call is started. Non-empty URLs are joined with commas and the trailing comma is
     * removed; for example, [u1, "", u2] gives "u1,u2". If no result is non-empty, an empty string
     * is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImageSuccess(UploadImagesSuccessEvent event) {
        LookLoader.dismiss();

        String imageUrls;
        StringBuilder builder = new StringBuilder();
        for (String result : event.getResults()) {
            if (!TextUtils.isEmpty(result)) {
                builder.append(result).append(",");
            }
        }
        imageUrls = builder.toString();
        if (imageUrls.endsWith(",")) {
            imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
        }

        submitFeedback(imageUrls);
    }

    /**
     * Posts the current user's id, the text field's content and the joined URLs, with null as the
     * last argument. When HttpUtil.showErrorResponseSecondUi returns true the callback stops;
     * otherwise a toast is shown and the screen is popped. A network failure toasts the
     * throwable's message and leaves the screen open.
     */
    private void submitFeedback(String imageUrl) {
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .feedbacks(PersonalInfo.get().id, mEtContent.getText().toString(), imageUrl, null)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        ToastUtils.showShort("提交反馈成功");
                        pop();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }


    /**
     * Ends the upload chain without posting feedback; the chosen photos stay in their slots, so
     * submit can be pressed again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImageFail(UploadImagesFailEvent event) {
        LookLoader.dismiss();

        ToastUtils.showLong("上传图片失败");
    }

    /**
     * The PermissionsDispatcher annotation declares the camera and storage permissions, and
     * PhotoUtil.takePhoto does the actual work.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void takePhoto() {
        PhotoUtil.takePhoto(_mActivity);
    }

    /**
     * Picking from the gallery declares only the storage permission.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void choosePhoto() {
        PhotoUtil.choosePhoto(_mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result leaves the slots, the label and mImageKey unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Uri selectedUri = null;

        switch (requestCode) {
            // photo taken with the camera
            case PhotoUtil.TAKE_PHOTO:
                // The camera file path comes from the CameraImageBean singleton, not from the
                // intent. Each branch previews the file, stores its resolved path at index key -
                // 1, clears the pending key, reveals the next slot and updates the label. For
                // example, KEY_IMAGE_2 fills index 1, makes mIv3 visible and shows 2. Slot 4 has
                // no next slot to reveal.
                if (mImageKey == KEY_IMAGE_1) {
                    mIsImageChosen = true;
                    Glide.with(this).load(CameraImageBean.getInstance().getPath()).into(mIv1);
                    mImagesPath.set(0, FileUtil.getRealFilePath(_mActivity, CameraImageBean.getInstance().getPath()));
                    mImageKey = -1;

                    mIv2.setVisibility(View.VISIBLE);
                    setImagNum(1);
                } else if (mImageKey == KEY_IMAGE_2) {
                    mIsImageChosen = true;
                    Glide.with(this).load(CameraImageBean.getInstance().getPath()).into(mIv2);
                    mImagesPath.set(1, FileUtil.getRealFilePath(_mActivity, CameraImageBean.getInstance().getPath()));
                    mImageKey = -1;

                    mIv3.setVisibility(View.VISIBLE);
                    setImagNum(2);
                } else if (mImageKey == KEY_IMAGE_3) {
                    mIsImageChosen = true;
                    Glide.with(this).load(CameraImageBean.getInstance().getPath()).into(mIv3);
                    mImagesPath.set(2, FileUtil.getRealFilePath(_mActivity, CameraImageBean.getInstance().getPath()));
                    mImageKey = -1;

                    mIv4.setVisibility(View.VISIBLE);
                    setImagNum(3);
                } else if (mImageKey == KEY_IMAGE_4) {
                    mIsImageChosen = true;
                    Glide.with(this).load(CameraImageBean.getInstance().getPath()).into(mIv4);
                    mImagesPath.set(3, FileUtil.getRealFilePath(_mActivity, CameraImageBean.getInstance().getPath()));
                    mImageKey = -1;

                    setImagNum(4);
                }

                break;

            // photo picked from the gallery
            case PhotoUtil.CHOOSE_PHOTO:
                // Without data there is no Matisse result to read, so the slot stays pending.
                if (data == null) {
                    return;
                }

                // Only the first selected URI is used, one photo per slot. Glide previews the URI
                // directly, while FileUtil.getRealFilePath2 turns it into the path that is stored.
                List<Uri> uris = Matisse.obtainResult(data);
                selectedUri = uris.get(0);

                if (mImageKey == KEY_IMAGE_1) {
                    mIsImageChosen = true;
                    Glide.with(this).load(selectedUri).into(mIv1);
                    mImagesPath.set(0, FileUtil.getRealFilePath2(_mActivity, selectedUri));
                    mImageKey = -1;

                    mIv2.setVisibility(View.VISIBLE);
                    setImagNum(1);
                } else if (mImageKey == KEY_IMAGE_2) {
                    mIsImageChosen = true;
                    Glide.with(this).load(selectedUri).into(mIv2);
                    mImagesPath.set(1, FileUtil.getRealFilePath2(_mActivity, selectedUri));
                    mImageKey = -1;

                    mIv3.setVisibility(View.VISIBLE);
                    setImagNum(2);
                } else if (mImageKey == KEY_IMAGE_3) {
                    mIsImageChosen = true;
                    Glide.with(this).load(selectedUri).into(mIv3);
                    mImagesPath.set(2, FileUtil.getRealFilePath2(_mActivity, selectedUri));
                    mImageKey = -1;

                    mIv4.setVisibility(View.VISIBLE);
                    setImagNum(3);
                } else if (mImageKey == KEY_IMAGE_4) {
                    mIsImageChosen = true;
                    Glide.with(this).load(selectedUri).into(mIv4);
                    mImagesPath.set(3, FileUtil.getRealFilePath2(_mActivity, selectedUri));
                    mImageKey = -1;

                    setImagNum(4);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Shows the number of the slot just filled over four, followed by a fixed suffix, so 3
     * produces "3/4" and then the suffix.
     */
    @SuppressLint("SetTextI18n")
    private void setImagNum(int num) {
        mTvImgNum.setText(num + "/4张");
    }

    /**
     * Records which slot the camera result belongs to before startCameraWithCheck runs, since
     * onActivityResult reads mImageKey to choose the slot.
     */
    @Override
    public void onTakePhotoClick(int key) {
        mImageKey = key;
        startCameraWithCheck();
    }

    /**
     * Records the slot for the gallery result before startChoosePhotoWithCheck runs, so
     * onActivityResult fills the slot that was clicked.
     */
    @Override
    public void onChoosePhotoClick(int key) {
        mImageKey = key;
        startChoosePhotoWithCheck();
    }

    /**
     * Creates the delegate with an empty arguments Bundle; no arguments are read in this class.
     */
    public static FeedbackDelegate newInstance() {

        Bundle args = new Bundle();

        FeedbackDelegate fragment = new FeedbackDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
