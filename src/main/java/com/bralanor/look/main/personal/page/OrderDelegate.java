/*
 * Hosts a five-tab order list. initFragmentAndIndicator builds one OrderItemDelegate per tab, puts
 * them in a ViewPager and links a MagicIndicator title strip to it. It also passes this delegate
 * to every tab as its order-detail click handler, so a tapped order is routed to
 * PageRouter.orderDetail. The delegate is registered on the default EventBus from onBindView until
 * onDestroy. Order-status and pay-result events make chosen tabs reload through onStatusFresh, and
 * a pay request opens the payment dialog.
 */
package com.bralanor.look.main.personal.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.OrderStatusEvent;
import com.bralanor.look.eventbus.PayDialogEvent;
import com.bralanor.look.eventbus.PayEvent;
import com.bralanor.look.main.personal.adapter.MyOrderFragmentAdapter;
import com.bralanor.look.main.personal.dialog.MyOrderAdapter;
import com.bralanor.look.main.personal.dialog.PayDialogFragment;
import com.bralanor.look.main.shop.dialog.ConfirmFragment;
import com.bralanor.look.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDelegate extends LatteDelegate implements MyOrderAdapter.OrderDetailClick {
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    /**
     * One tab per index 0 to 4; the event handlers address tabs by these positions, so the
     * creation order must stay in step with them and with mDataList.
     */
    private List<OrderItemDelegate> mFragments;
    /**
     * String resource ids for the tab titles; entry i labels the page at index i of mFragments.
     */
    private List<Integer> mDataList = new ArrayList<>(5);

    @Override
    public Object setLayout() {
        return  R.layout.delegate_order;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText(R.string.my_order);

        initFragmentAndIndicator();
        // Registering after initFragmentAndIndicator means any delivered event finds mFragments
        // filled, since the handlers index it without a null check.
        EventBus.getDefault().register(this);

        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
    }

    @Subscribe
    public void onFragmentFresh(final OrderStatusEvent event) {
        // A received order refreshes tabs 0, 3 and 4 (titled order_all, order_waiting_receiver and
        // order_finished); a deleted one refreshes tabs 0 and 1.
        if (event.mEvent == OrderStatusEvent.REVEIVED_SUCCESS) {
            mFragments.get(0).onStatusFresh();
            mFragments.get(3).onStatusFresh();
            mFragments.get(4).onStatusFresh();
        }
        else if(event.mEvent == OrderStatusEvent.DELETE_SUCCESS) {
            mFragments.get(0).onStatusFresh();
            mFragments.get(1).onStatusFresh();
        }
    }

    //支付
    @Subscribe
    public void onPayClick(final PayEvent event) {
        // The dialog gets the order id and type carried by the event; its outcome comes back as a
        // PayDialogEvent to onPay.
        PayDialogFragment.instance(event.mOrderId, event.mOrderType).show(getFragmentManager(), PayDialogFragment.TAG);
    }

    @Subscribe
    public void onPay(final PayDialogEvent event) {
        // On success tabs 0 to 2 reload before the confirm dialog shows; any other type only shows
        // the failure message.
        if(event.mType == PayDialogEvent.PAY_SUCCESS) {
            //通知成功
            mFragments.get(0).onStatusFresh();
            mFragments.get(1).onStatusFresh();
            mFragments.get(2).onStatusFresh();
            paySuccess(event.msg);
        } else {
            payFail(event.msg);
        }
    }

    private void paySuccess(String msg) {
        // showAllowingStateLoss lets the dialog appear even if the event arrives after state was
        // saved; 1 is passed here and payFail passes 2.
        ConfirmFragment.getInstance(msg, 1).showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    private void payFail(String msg) {
        ConfirmFragment.getInstance(msg, 2).showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onBindView so the bus keeps no reference after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    private void initFragmentAndIndicator () {
        mFragments = new ArrayList<>(5);
        mFragments.add(OrderItemDelegate.newInstance(0, this));
        mFragments.add(OrderItemDelegate.newInstance(1, this));
        mFragments.add(OrderItemDelegate.newInstance(2, this));
        mFragments.add(OrderItemDelegate.newInstance(3, this));
        mFragments.add(OrderItemDelegate.newInstance(4, this));

        MyOrderFragmentAdapter adapter = new MyOrderFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // With a limit of 5 the pager keeps every tab's fragment alive, so off-screen tabs still
        // have bound views when an event asks them to refresh.
        mViewPager.setOffscreenPageLimit(5);

        mDataList.add(R.string.order_all);
        mDataList.add(R.string.order_waiting_pay);
        mDataList.add(R.string.order_waiting_deliver);
        mDataList.add(R.string.order_waiting_receiver);
        mDataList.add(R.string.order_finished);

        //magicIndicator
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator mNavigator = new CommonNavigator(_mActivity);
        mNavigator.setAdjustMode(true);
        // getCount follows mDataList, so titles and pages match only while both lists hold five
        // entries.
        mNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.color666666));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.theme_blue));
                // setText receives the resource id stored in mDataList, not a string.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping title 2 moves the pager to page
                        // 2.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResourceUtil.getColor(R.color.theme_blue));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mNavigator);
        // Keeps the highlighted title and line in step with pager scrolling and selection.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }


    public static OrderDelegate newInstance() {
        Bundle args = new Bundle();
        OrderDelegate fragment = new OrderDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(long id, int type) {
        // Called through the adapter of a tab when an order is tapped; id and type go straight to
        // the detail page.
        PageRouter.orderDetail(this, id, type);
    }
}
