/*
 * Lets the user add a new shipping address or edit or delete an existing one; which mode applies
 * depends on whether an AddressData arrives in the arguments. In edit mode, onBindView fills the
 * form. The city picker writes province, city and area into shared fields, and the save button
 * checks the form before sending either an add or a modify request. Delete goes through a
 * confirmation dialog whose positive button calls back into this class. Every successful request
 * posts RefreshAddressList, so the list page reloads, and then pops this page.
 */
package com.bralanor.look.main.shop.page;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.RefreshAddressList;
import com.bralanor.look.main.dialog.AlertDialogFragment;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for its own delete dialog, so the dialog's button choice comes back through
 * onFragmentInteraction.
 */
public class AddOrEditAddressDelegate extends LatteDelegate implements AlertDialogFragment.OnFragmentInteractionListener {

    @BindView(R.id.iv_start)
    ImageView mIvTitleLeftIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_end)
    TextView mTvRight;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_area)
    TextView mTvArea;
    @BindView(R.id.et_address_detail)
    EditText mEtAddressDetail;
    @BindView(R.id.cl_delete_address)
    ConstraintLayout mClDeletAddress;
    @BindView(R.id.cb_is_default_address)
    CheckBox mCbIsDefaultAddress;

    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    /**
     * Null in add mode and set in edit mode; save, delete and the visibility of the delete row all
     * branch on this.
     */
    private AddressData mAddressData;
    /**
     * Province, city and area names sent by both save requests. They are seeded from the address
     * in edit mode and overwritten by picker selections.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    /**
     * Built together with the fragment, but it needs init in onBindView before showAddressDialog
     * can show it.
     */
    CityPickerView mPicker = new CityPickerView();

    @Override
    public Object setLayout() {
        return R.layout.delegate_add_or_edit_address;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        //初始化View
        mIvTitleLeftIcon.setVisibility(View.VISIBLE);
        mIvTitleLeftIcon.setImageResource(R.drawable.back_black);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("保存");

        // Missing arguments, or a null KEY_ADDRESS from newInstance(null), leave mAddressData
        // null, and that selects add mode everywhere else.
        if(getArguments() != null ){
            if(getArguments().getSerializable(KEY_ADDRESS) != null){
                mAddressData = (AddressData) getArguments().getSerializable(KEY_ADDRESS);
            }
        }

        if(mAddressData == null){
            //新增地址
            mTvTitle.setText("新增地址");
            // The delete row is hidden in add mode, so deleteAddress can only be reached when an
            // address exists.
            mClDeletAddress.setVisibility(View.GONE);
        }else{
            //编辑地址
            mTvTitle.setText("编辑收货地址");
            mEtName.setText(mAddressData.name);
            mEtPhone.setText(mAddressData.phone);
            mClDeletAddress.setVisibility(View.VISIBLE);
            // Copied so that a save made without opening the picker still sends the original
            // region.
            mProvince = mAddressData.province;
            mCity = mAddressData.city;
            mArea = mAddressData.area;
            setEtAddress(mAddressData.province,mAddressData.city,mAddressData.area);
            if(!TextUtils.isEmpty(mAddressData.address)){
                mEtAddressDetail.setText(mAddressData.address);
            }
            // The box is only ever set to checked here; a non-default address leaves it as the
            // layout defines it.
            if(mAddressData.isDefault()){
                mCbIsDefaultAddress.setChecked(true);
            }
        }

        // Binds the picker to the host activity; it must run before any area tap opens the picker.
        mPicker.init(_mActivity);
    }

    @SuppressLint("SetTextI18n")
    private void setEtAddress(String province, String city, String area) {
        // Joins the three names with single spaces, so "A", "B", "C" shows "A B C".
        // isParamComplete treats this text being non-empty as the region having been chosen.
        mTvArea.setText(province + ' ' + city + ' ' + area);
    }

    private void showAddressDialog() {
        // A fresh default config is applied each time the picker opens.
        CityConfig cityConfig = new CityConfig.Builder().build();
        mPicker.setConfig(cityConfig);

        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Only the levels that come back non-null are overwritten; a null level keeps its
                // earlier value, which is then shown again.
                if(province != null){
                    mProvince = province.getName();
                }
                if(city != null){
                    mCity = city.getName();
                }
                if(district != null){
                    mArea = district.getName();
                }
                setEtAddress(mProvince, mCity, mArea);
            }

            // Cancelling leaves the stored names and the area text unchanged.
            @Override
            public void onCancel() {

            }
        });

        //显示
        mPicker.showCityPicker();
    }

    @OnClick({R.id.iv_start, R.id.tv_end, R.id.et_area, R.id.cl_delete_address})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_start:
                pop();
                break;
            case R.id.tv_end://保存
                onSaveClick();
                break;
            case R.id.et_area://选择区域
                // Closes the soft keyboard opened by the detail field before the picker appears.
                KeyboardUtils.hideSoftInput(mEtAddressDetail);
                showAddressDialog();
                break;
            case R.id.cl_delete_address://删除
                showDeleteAddressDialog();
                break;
            default:
                break;
        }
    }

    private void showDeleteAddressDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("删除当前地址？","确定", "取消");
        // The listener must be set before show so the button choice reaches onFragmentInteraction.
        dialog.setListener(this);
        dialog.show(getFragmentManager() , AlertDialogFragment.TAG);
    }


    private void onSaveClick() {
        // Stops at the first empty field, and nothing is sent.
        if(!isParamComplete()){
            return;
        }
        // Add or modify is chosen only by whether an address was passed in.
        if(mAddressData == null){
            addAddress();
        }else{
            editAddress();
        }
    }

    /**
     * Checks name, phone, region and detail in that order, shows a toast naming the first empty
     * field and returns false. TextUtils.isEmpty only rejects null or zero length, so a field
     * holding only spaces passes.
     */
    private boolean isParamComplete() {
        if(TextUtils.isEmpty(mEtName.getText())){
            Toast.makeText(_mActivity , "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(mEtPhone.getText())){
            Toast.makeText(_mActivity , "请填写联系电话", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(mTvArea.getText())){
            Toast.makeText(_mActivity , "请填选择地区", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(mEtAddressDetail.getText())) {
            Toast.makeText(_mActivity , "请填写详细地址", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    private void addAddress() {
        // Sends the user id from PersonalInfo, the form text, the fixed value "310000", the stored
        // region names and the default flag as 1 (checked) or 0.
        RetrofitClient.getInstance().create(ShopApi.class)
                .addAddress(
                        PersonalInfo.get().id ,
                        mEtName.getText().toString() ,
                        "310000" ,
                        mEtPhone.getText().toString(),
                        mProvince,
                        mCity,
                        mArea,
                        mEtAddressDetail.getText().toString() ,
                        mCbIsDefaultAddress.isChecked() ? 1 : 0)
                .enqueue(new Callback<AddressData>() {
                    @Override
                    public void onResponse(Call<AddressData> call, Response<AddressData> response) {
                        // A true result ends the callback, with no toast, event or pop, so the
                        // form stays open for another try.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity , response)) {
                            return;
                        }

                        Toast.makeText(_mActivity , "添加地址成功" , Toast.LENGTH_SHORT).show();
                        // Posted before pop so that AddressListDelegate reloads its list while
                        // this page closes.
                        EventBus.getDefault().post(new RefreshAddressList());
                        pop();
                    }

                    @Override
                    public void onFailure(Call<AddressData> call, Throwable t) {
                        ToastUtils.showLong("添加地址失败.......");
                    }
                });
    }

    private void editAddress() {
        // Same fields as addAddress, plus the id of the address being edited.
        RetrofitClient.getInstance().create(ShopApi.class)
                .modifyAddress(
                        PersonalInfo.get().id ,
                        mAddressData.id ,
                        mEtName.getText().toString() ,
                        "310000" ,
                        mEtPhone.getText().toString(),
                        mProvince,
                        mCity,
                        mArea,
                        mEtAddressDetail.getText().toString(),
                        mCbIsDefaultAddress.isChecked() ? 1 : 0
                )
                .enqueue(new Callback<AddressData>() {
                    @Override
                    public void onResponse(Call<AddressData> call, Response<AddressData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity , response)) {
                            return;
                        }
                        Toast.makeText(_mActivity , "修改地址成功" , Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new RefreshAddressList());
                        pop();
                    }

                    @Override
                    public void onFailure(Call<AddressData> call, Throwable t) {
                        ToastUtils.showLong("修改地址失败");
                    }
                });
    }


    /**
     * Reached only from the confirmation dialog on the delete row, which is visible only in edit
     * mode, so mAddressData is set here.
     */
    protected void deleteAddress(){
        RetrofitClient
                .getInstance()
                .create(ShopApi.class)
                .deleteAddress(PersonalInfo.get().id , mAddressData.id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity , response)) {
                            return;
                        }

                        EventBus.getDefault().post(new RefreshAddressList());
                        ToastUtils.showLong("删除地址成功");
                        pop();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Shows the throwable's own message instead of a fixed text.
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    @Override
    public void onFragmentInteraction(DialogInterface dialog, int which) {
        // Any other button, such as cancel, closes the dialog without deleting.
        if(which == DialogInterface.BUTTON_POSITIVE){
            deleteAddress();
        }
    }

    /**
     * Passing null opens the page in add mode; an AddressData opens it in edit mode for that
     * address.
     */
    public static AddOrEditAddressDelegate newInstance(AddressData data){

        Bundle args = new Bundle();
        args.putSerializable(KEY_ADDRESS, data);
        AddOrEditAddressDelegate fragment = new AddOrEditAddressDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
