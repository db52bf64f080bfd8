/*
 * Shows the signed-in user's profile and saves edits back to the server. getData fetches the
 * profile into mPersonalInfo, which every row, dialog, picker and edit screen then reads and
 * writes. Text rows are edited in PersonInfoEditDelegate, started for a result whose request code
 * is the field type. Gender arrives as a GenderEvent and the area comes from the city picker. The
 * save button either calls updateProfile directly or first fetches an upload token and uploads the
 * new avatar; the upload result returns as an EventBus event, which then calls updateProfile. Five
 * quick taps on the title or the avatar label toggle or show a host flag.
 */
package com.bralanor.look.main.personal.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.ui.camera.CameraImageBean;
import com.bralanor.library.util.PhotoUtil;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.library.util.file.FileUtil;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.GenderEvent;
import com.bralanor.look.eventbus.UploadImagesFailEvent;
import com.bralanor.look.eventbus.UploadImagesSuccessEvent;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.dialog.GenderFragment;
import com.bralanor.look.main.personal.dialog.PhotoDialogFragment;
import com.bralanor.look.main.personal.entity.UpdatePersonInfo;
import com.bralanor.look.main.personal.entity.UploadTokenResponse;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.OssUploadHelper;
import com.bralanor.look.utils.PageRouter;
import com.bralanor.look.utils.PaperUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.zhihu.matisse.Matisse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息界面
 */

public class PersonInfoDelegate extends LatteDelegate implements PhotoDialogFragment.OnPhotoDialogClickListener {
    /**
     * Fires a callback once the last N taps fall within one second, keeping the newest N tap times
     * in a sliding array.
     */
    public static class MultipleClicker {
        /**
         * Tap times in uptime milliseconds, oldest at index 0 and newest at the last index; all
         * slots start at zero.
         */
        long[] mHits;

        public MultipleClicker(int clickCount) {
            // At least two slots are kept, so a count of 0 or 1 still needs two taps.
            mHits = new long[(clickCount < 2 ? 2 : clickCount)];
        }

        public void multiClick(OnMultiClickListener onMultiClickListener) {
            // Drops the oldest time by shifting every slot one place left, then records the new
            // tap at the end.
            System.arraycopy(this.mHits, 1, this.mHits, 0, this.mHits.length - 1);
            this.mHits[this.mHits.length - 1] = SystemClock.uptimeMillis();
            // With 5 slots, the callback runs when the tap from four taps ago happened no more
            // than 1000 ms before now. Example: taps at 0, 200, 400, 600 and 800 ms fire on the
            // fifth tap. The array is not cleared after firing, so a sixth tap within a second of
            // the second one fires again.
            if (this.mHits[0] >= SystemClock.uptimeMillis() - 1000) {
                onMultiClickListener.click();
            }
        }

        public interface OnMultiClickListener {
            void click();
        }
    }

    @BindView(R.id.civ_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_vip_increase)
    TextView mTvVipIncrease;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_vip_level)
    TextView mTvVipLevel;

    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_address_detail)
    TextView mTvAddressDetail;

    /**
     * Null until the getData reply arrives; later edits write straight into this object, and
     * updateProfile sends its fields.
     */
    private PersonalInfo mPersonalInfo;
    /**
     * Holds the server's avatar URL after loading, a local file path after picking or taking a
     * photo, and the uploaded URL after a successful upload.
     */
    private String mAvatarUrl;
    /**
     * Set by a photo pick or capture and cleared after a successful upload; it decides whether
     * saving uploads first.
     */
    private boolean mIsAvatarChange;

    /**
     * Configured in onBindView; the picker writes the chosen province, city and district into
     * mPersonalInfo.
     */
    CityPickerView mPicker = new CityPickerView();
    /**
     * Separate counters keep taps on the title and on the avatar label from counting toward each
     * other.
     */
    private MultipleClicker mChangeHostClick = new MultipleClicker(5);
    private MultipleClicker mShowHostClick = new MultipleClicker(5);

    @Override
    public Object setLayout() {
        return R.layout.delegate_person_info;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("个人信息");

        // Registration is needed for the gender and upload event handlers below, and it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);

        // init runs before setConfig and before the listener is attached, so the picker is ready
        // when the area row is tapped.
        mPicker.init(_mActivity);
        //地址选择
        CityConfig cityConfig = new CityConfig.Builder()
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean pro, CityBean city, DistrictBean district) {
                // Each level is checked on its own, so a missing level keeps the value already
                // stored for it.
                if (pro != null) {
                    mPersonalInfo.province = pro.getName();
                }
                if (city != null) {
                    mPersonalInfo.city = city.getName();
                }
                if (district != null) {
                    mPersonalInfo.area = district.getName();
                }

                updateTxtContent(mTvArea, mPersonalInfo.getArea(), "请选择");
            }

            @Override
            public void onCancel() {

            }
        });


        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
        // The profile request starts only after the views and picker are set up, because its reply
        // fills those views.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .getPersonInfo(PersonalInfo.get().id)
                .enqueue(new Callback<PersonalInfo>() {
                    @Override
                    public void onResponse(Call<PersonalInfo> call, Response<PersonalInfo> response) {
                        // When the helper reports an error response, the page closes instead of
                        // showing empty data.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity,response)) {
                            pop();
                            return;
                        }
                        mPersonalInfo = response.body();
                        // initView reads mPersonalInfo, so it runs only after the body has been
                        // stored.
                        initView();
                    }

                    @Override
                    public void onFailure(Call<PersonalInfo> call, Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                        pop();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Starting from the server's URL means a save without a new photo sends the current avatar
        // back unchanged.
        mAvatarUrl = mPersonalInfo.avatar;
        // The default avatar is shown while loading, when the URL is null, and when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.avatar_default)
                .fallback(R.drawable.avatar_default)
                .error(R.drawable.avatar_default);
        Glide.with(this).load(mAvatarUrl).apply(options).into(mAvatar);
        // VIP users see the level as "LV." plus the level value, for example level 3 shows "LV.3";
        // other users have both VIP views removed from the layout.
        if (mPersonalInfo.isVip()){
            mTvVipIncrease.setVisibility(View.VISIBLE);
            mTvVipLevel.setVisibility(View.VISIBLE);
            mTvVipLevel.setText("LV."+mPersonalInfo.level);
        }else{
            mTvVipIncrease.setVisibility(View.GONE);
            mTvVipLevel.setVisibility(View.GONE);
        }
        updateTxtContent(mTvNickName, mPersonalInfo.nickname, "请填写");
        updateTxtContent(mTvName, mPersonalInfo.name, "请填写");
        updateTxtContent(mTvGender, mPersonalInfo.getGender(), "请选择");
        updateTxtContent(mTvPhone, mPersonalInfo.phone, "请填写");
        updateTxtContent(mTvEmail, mPersonalInfo.email, "请填写");

        updateTxtContent(mTvArea, mPersonalInfo.getArea(), "请选择");
        updateTxtContent(mTvAddressDetail, mPersonalInfo.address, "请填写");
    }

    /**
     * Null or empty content shows the placeholder in the grey 999999 colour; otherwise the content
     * is shown in the darker 333333 colour. Example: a null email shows "请填写" in grey.
     */
    private void updateTxtContent(TextView tv, String content, String defaultContent) {
        if (TextUtils.isEmpty(content)) {
            tv.setText(defaultContent);
            tv.setTextColor(ResourceUtil.getColor(R.color.color999999));
        } else {
            tv.setText(content);
            tv.setTextColor(ResourceUtil.getColor(R.color.color333333));
        }
    }

    @OnClick({R.id.btn,
            R.id.civ_avatar,
            R.id.iv_start,
            R.id.tv_nick_name,
            R.id.tv_name,
            R.id.tv_gender,
            R.id.tv_email, R.id.tv_phone, R.id.tv_title, R.id.tv_area, R.id.tv_address_detail, R.id.cl_psw, R.id.fl_img, R.id.tv_avatar})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                pop();
                break;
            case R.id.civ_avatar:
            case R.id.fl_img:
                startCameraWithCheck();
                break;
            case R.id.btn:
                // A changed avatar must be uploaded first, and the upload success handler then
                // calls updateProfile; otherwise the profile is saved at once with the current
                // mAvatarUrl.
                if (mIsAvatarChange) {
                    getUploadToken();
                } else {
                    updateProfile();
                }
                break;
            // The rows wait for the profile to load.
            case R.id.tv_name:
                if (mPersonalInfo != null) gotoEdit(2, mPersonalInfo.name);
                break;
            case R.id.tv_nick_name:
                if (mPersonalInfo != null) gotoEdit(1, mPersonalInfo.nickname);
                break;
            case R.id.tv_title:
                changeHost();
                break;
            case R.id.tv_avatar:
                showHost();
                break;
            case R.id.tv_gender:
                // The chosen gender returns through a GenderEvent handled in onGenderSelected.
                GenderFragment.instance().show(getFragmentManager(), GenderFragment.TAG);
                break;

            case R.id.tv_email:
                if (mPersonalInfo != null) gotoEdit(4, mPersonalInfo.email);

                break;
            case R.id.tv_phone:

                break;
            case R.id.tv_area:
                // The selection is handled by the listener set in onBindView.
                mPicker.showCityPicker();
                break;
            case R.id.cl_psw:
                if (mPersonalInfo != null) PageRouter.changePSW(this, mPersonalInfo.phone);
                break;
            case R.id.tv_address_detail:
                if (mPersonalInfo != null) gotoEdit(5, mPersonalInfo.address);
                break;
        }
    }

    private void changeHost() {
        mChangeHostClick.multiClick(() -> {
            int flag = PaperUtil.getHostFlag();
            // Toggles the saved flag between 1000 and 1001; any value other than 1000 becomes
            // 1000. The toast names 1000 as the production environment and every other value as
            // the test one.
            int newFlag = flag == 1000 ? 1001 : 1000;
            String hint = "切为" + (newFlag == 1000 ? "正式" : "测试") + "环境，重启应用";
            Toast.makeText(_mActivity, hint, Toast.LENGTH_LONG).show();
            PaperUtil.saveHostFlag(newFlag);
            // The new flag is saved before this point, so the next launch reads it. The 800 ms
            // delay lets the toast appear before the activity finishes and the process is killed.
            mTvTitle.postDelayed(() -> {
                _mActivity.finish();
                Process.killProcess(Process.myPid());
            }, 800);
        });
    }

    private void showHost() {
        mShowHostClick.multiClick(() -> {
            int flag = PaperUtil.getHostFlag();
            String flagStr = "当前为" + (flag == 1000 ? "正式" : "测试") + "环境";
            Toast.makeText(_mActivity, flagStr, Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * The field type also serves as the request code, which onActivityResult uses to pick the
     * field: 1 nickname, 2 name, 4 email, 5 address.
     */
    private void gotoEdit(int type, String content) {
        Intent intent = new Intent(_mActivity, PersonInfoEditDelegate.class);
        intent.putExtra(PersonInfoEditDelegate.KEY_TYPE, type);
        // A null value adds no content extra, so the edit screen gets no starting text.
        if (content != null) {
            intent.putExtra(PersonInfoEditDelegate.KEY_CONTENT, content);
        }
        startActivityForResult(intent, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                String nickname = data.getStringExtra(PersonInfoEditDelegate.KEY_CONTENT_BACK);
                mPersonalInfo.nickname = nickname;
                updateTxtContent(mTvNickName, nickname, "请填写");
                break;
            case 2:
                String name = data.getStringExtra(PersonInfoEditDelegate.KEY_CONTENT_BACK);
                mPersonalInfo.name = name;
                updateTxtContent(mTvName, name, "请填写");

                break;
            case 4:
                String email = data.getStringExtra(PersonInfoEditDelegate.KEY_CONTENT_BACK);
                mPersonalInfo.email = email;
                updateTxtContent(mTvEmail, email, "请填写");

                break;
            case 5:
                String address = data.getStringExtra(PersonInfoEditDelegate.KEY_CONTENT_BACK);
                mPersonalInfo.address = address;
                updateTxtContent(mTvAddressDetail, address, "请填写");
                break;
            // Request code 3 writes a phone number, although the phone row in onViewClick starts
            // no edit.
            case 3:
                String phone = data.getStringExtra(PersonInfoEditDelegate.KEY_CONTENT_BACK);
                mPersonalInfo.phone = phone;
                updateTxtContent(mTvPhone, phone, "请填写");
                break;
            case PhotoUtil.CHOOSE_PHOTO:
                if (data == null) return;
                // Only the first selected item is used. Its real file path is kept for the upload,
                // while the URI is used only for the preview.
                Uri imageUri = Matisse.obtainResult(data).get(0);
                Glide.with(this).load(imageUri).into(mAvatar);
                mIsAvatarChange = true;
                mAvatarUrl = FileUtil.getRealFilePath2(_mActivity, imageUri);
                break;
            case PhotoUtil.TAKE_PHOTO:
                // The captured image's path comes from the shared CameraImageBean; it is shown as
                // a preview and converted to a file path for the upload.
                mIsAvatarChange = true;
                Glide.with(this).load(CameraImageBean.getInstance().getPath()).into(mAvatar);
                mAvatarUrl = FileUtil.getRealFilePath(_mActivity, CameraImageBean.getInstance().getPath());
                break;
        }
    }


    /**
     * Both dialog callbacks ignore imgId and start the matching camera or gallery flow.
     */
    @Override
    public void onTakePhotoClick(int imgId) {
        startCameraWithCheck();
    }

    @Override
    public void onChoosePhotoClick(int imgId) {
        startChoosePhotoWithCheck();
    }

    /**
     * The loader shown here is dismissed by the upload success or failure events, or here when the
     * token reply fails or is empty.
     */
    private void getUploadToken() {
        LookLoader.show(_mActivity);
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .getUploadToken()
                .enqueue(new Callback<UploadTokenResponse>() {
                    @Override
                    public void onResponse(Call<UploadTokenResponse> call, Response<UploadTokenResponse> response) {
                        // Both a null reply and a null body dismiss the loader here, since no
                        // upload will start to dismiss it later.
                        if (response != null) {
                            UploadTokenResponse result = response.body();
                            if (result != null) {
                                uploadImage(result);
                            } else {
                                LookLoader.dismiss();
                                ToastUtils.showLong("上传失败");
                            }
                        } else {
                            LookLoader.dismiss();
                            ToastUtils.showLong("上传失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadTokenResponse> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showLong("获取失败");
                    }
                });

    }

    /**
     * Uploads the single file at mAvatarUrl under the "avatar/" prefix; the outcome arrives as an
     * UploadImagesSuccessEvent or UploadImagesFailEvent.
     */
    private void uploadImage(UploadTokenResponse response) {
        OssUploadHelper helper = new OssUploadHelper(response);
        List<String> list = new ArrayList<>(1);
        list.add(mAvatarUrl);
        helper.uploadImage("avatar/", list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImageSuccess(UploadImagesSuccessEvent event) {
        LookLoader.dismiss();
        // An empty result list is treated as a failure. mIsAvatarChange stays true, so the next
        // save tries the upload again.
        if (event.getResults().isEmpty()) {
            Toast.makeText(_mActivity, "头像上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local file path is replaced with the uploaded URL, which is then sent as the avatar
        // in updateProfile; a second save after a failed one sends it again without uploading.
        mAvatarUrl = event.getResults().get(0);
        mIsAvatarChange = false;
        LatteLogger.d("aaaaa", "onUploadImageSuccess: " + mAvatarUrl);
        updateProfile();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImageFail(UploadImagesFailEvent event) {
        LookLoader.dismiss();
        ToastUtils.showLong("上传图片失败");
    }

    /**
     * With the default thread mode, the handler runs on the thread that posted the event.
     */
    @Subscribe //就是普通模式
    public void onGenderSelected(GenderEvent event) {
        // Any other value leaves the gender unchanged, but the row is still refreshed.
        switch (event.mGenderEvent) {
            case GenderEvent.GENDER_MAN:
                mPersonalInfo.setIsMan();
                break;
            case GenderEvent.GENDER_WOMAN:
                mPersonalInfo.setIsWoMan();
                break;
            default:
                break;
        }
        updateTxtContent(mTvGender, mPersonalInfo.getGender(), "请选择");
    }

    /**
     * Sends every profile field along with mAvatarUrl, which holds the uploaded URL or the
     * original server URL by the time this runs.
     */
    private void updateProfile() {
        LatteLogger.d("aaaaa", "updateProfile: " + mAvatarUrl);
        // Guards saves made before the profile has loaded.
        if (mPersonalInfo == null) {
            ToastUtils.showLong("数据有误，请重试!");
            return;
        }
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .setPersonInfo(mPersonalInfo.id, mPersonalInfo.nickname, mPersonalInfo.province,
                        mPersonalInfo.city, mPersonalInfo.area, mPersonalInfo.address, mPersonalInfo.email,
                        mAvatarUrl, mPersonalInfo. name, mPersonalInfo.gender, mPersonalInfo.phone, "")
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // On an error response the page stays open, so the user can save again.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity,response)) return;
                        // Other subscribers learn that the profile changed before this page
                        // closes.
                        EventBus.getDefault().post(new UpdatePersonInfo());
                        ToastUtils.showLong("更新个人信息成功");
                        pop();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A network failure only shows a toast; the page stays open and the edits
                        // remain in memory.
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * Creates the page with an empty argument bundle; all of its data comes from the getData
     * request.
     */
    public static PersonInfoDelegate newInstance() {
        Bundle args = new Bundle();
        PersonInfoDelegate fragment = new PersonInfoDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
