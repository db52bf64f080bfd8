/*
 * Shows the user's saved addresses and serves two uses chosen by KEY_IS_EDIT. In pick mode,
 * tapping a row posts SelectedAddressSuccess and closes the page; in edit mode, rows are reached
 * only through their edit action. The list is fetched on bind and fetched again whenever a
 * RefreshAddressList event arrives, which the add and edit page posts after a change. The EventBus
 * subscription runs from onBindView until onDestroy.
 */
package com.bralanor.look.main.shop.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.RefreshAddressList;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.shop.adapter.AddressAdapter;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.main.shop.entity.SelectedAddressSuccess;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListDelegate extends LatteDelegate {

    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_nodata)
    TextView mTvNoData;
    @BindView(R.id.tv_add_address)
    TextView mTvAddAddress;


    /**
     * Created on the first non-empty response and reused after that, so setup happens once and
     * later loads only replace the data.
     */
    private AddressAdapter mAdapter;

    public static final String KEY_IS_EDIT = "KEY_IS_EDIT";
    /**
     * False means picking mode, where a row tap returns that address to the caller.
     */
    private boolean mIsEdit;

    @Override
    public Object setLayout() {
        return R.layout.delegate_address_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        //initView
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);

        mIvEnd.setVisibility(View.VISIBLE);
        mIvEnd.setImageResource(R.drawable.add_address);

        // Registered here and unregistered in onDestroy, so refresh events arrive even while an
        // edit page sits on top of this one.
        EventBus.getDefault().register(this);

        // Read without a null check, so the page expects to be created through newInstance.
        mIsEdit = getArguments().getBoolean(KEY_IS_EDIT , false);

        mTvTitle.setText(R.string.my_address);
        getAddresses();

        StatusBarUtil.setStatusColor(_mActivity, R.color.white);

    }

    private void getAddresses() {
        // The loader is dismissed in both callbacks, so it closes on success, server error or
        // failure.
        LookLoader.show(_mActivity);
        RetrofitClient
                .getInstance()
                .create(ShopApi.class)
                .addressList(PersonalInfo.get().id)
                .enqueue(new Callback<List<AddressData>>() {
                    @Override
                    public void onResponse(Call<List<AddressData>> call, Response<List<AddressData>> response) {
                        LookLoader.dismiss();
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        List<AddressData> data = response.body();
                        // A null or empty body shows the empty-state text and the add button in
                        // place of the list.
                        if( data == null || data.size() == 0){//暂无地址
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTvAddAddress.setVisibility(View.VISIBLE);
                            mRv.setVisibility(View.GONE);

                        } else {//有地址
                            mTvNoData.setVisibility(View.GONE);
                            mTvAddAddress.setVisibility(View.GONE);
                            mRv.setVisibility(View.VISIBLE);
                            // The recycler view is made visible before initList runs, so the
                            // adapter it receives is shown at once.
                            initList(data);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<AddressData>> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                    }
                });



    }

    private void initList(List<AddressData> datas) {
        // Layout manager, divider and listeners are set up only on the first load; doing this on
        // every refresh would stack more divider decorations.
        if(mAdapter == null){
            mAdapter = new AddressAdapter(_mActivity, datas);
            mAdapter.setClick(new AddressAdapter.OnEditClick() {
                @Override
                public void click(AddressData data) {
                    // The edit action on a row opens the add and edit page with that address, in
                    // edit mode.
                    PageRouter.editAddress(AddressListDelegate.this , data);
                }
            });
            mRv.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRv.setAdapter(mAdapter);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity , DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray));
            mRv.addItemDecoration(itemDecoration);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {

                    // In edit mode a row tap does nothing; in pick mode the tapped address goes
                    // out on the EventBus and this page closes.
                    if(!mIsEdit){
                        EventBus.getDefault().post(new SelectedAddressSuccess((AddressData) data));
                        pop();
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                    // Returning true consumes the long press, so it triggers nothing else.
                    return true;
                }
            });

        }else{
            // On later loads, for example after an address is saved, the existing adapter gets the
            // new list.
            mAdapter.refreshAllDatas(datas);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onBindView; without it the bus would keep delivering events
        // to a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_start, R.id.iv_end, R.id.tv_add_address})
    public void onViewClick(View view){
        switch (view.getId()){
            // The add icon and the empty-state button share one path, and null opens the add and
            // edit page in add mode.
            case R.id.tv_add_address:
            case R.id.iv_end:
                PageRouter.editAddress(this , null);
                break;
            case R.id.iv_start:
                pop();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onAddressFresh(RefreshAddressList event){
        getAddresses();
    }


    /**
     * isEdit true opens the page for managing addresses, and false opens it for choosing one.
     */
    public static AddressListDelegate newInstance(boolean isEdit){
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_EDIT, isEdit);
        AddressListDelegate fragment = new AddressListDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
