/*
 * Supplies a MagicIndicator CommonNavigator with one tab per entry in CHANNELS, two in all, each
 * an inflated layout holding an icon and a label. The navigator calls getCount, then getTitleView
 * for each position and getIndicator once. Selection callbacks swap each tab's text color and
 * icon. A tap only reports its position to the OnTabClickListener given at construction, so
 * switching pages is left to that listener.
 */
package com.bralanor.look.sign.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SignAdapter extends CommonNavigatorAdapter {

    private static final String[] CHANNELS = new String[]{"账号登录", "快捷登录"};

    /**
     * Both arrays are indexed by tab position, so each needs at least as many entries as CHANNELS
     * or onSelected and onDeselected throw ArrayIndexOutOfBoundsException.
     */
    private static final Integer[] SELECTED_IMGS = new Integer[]{R.drawable.sign_in, R.drawable.fast_sign_in};
    private static final Integer[] UNSELECTED_IMGS = new Integer[]{R.drawable.sign_in_not, R.drawable.fast_sign_in_not};

    /**
     * Fixed-size list backed by CHANNELS; its size, 2, is the tab count returned by getCount.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private OnTabClickListener mClick;

    public SignAdapter(OnTabClickListener click) {
        mClick = click;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        // Inflated with a null parent, so layout attributes on the layout's root are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
        final TextView titleText = view.findViewById(R.id.title_text);
        final ImageView titleImg = view.findViewById(R.id.title_img);
        titleImg.setImageResource(SELECTED_IMGS[0]);
        titleText.setText(mDataList.get(position));
        commonPagerTitleView.setContentView(view);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            // index is the tab position: a selected tab gets white text and its SELECTED_IMGS
            // icon, which onDeselected replaces with the colorb3cefb text color and the
            // UNSELECTED_IMGS icon.
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setTextColor(Color.WHITE);
                titleImg.setImageResource(SELECTED_IMGS[index]);
            }

            @Override
            public void onEnter(int i, int i1, float v, boolean b) {

            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(ResourceUtil.getColor(R.color.colorb3cefb));
                titleImg.setImageResource(UNSELECTED_IMGS[index]);
            }

            @Override
            public void onLeave(int i, int i1, float v, boolean b) {

            }
        });
        // A tap only forwards the captured position, and with no listener it does nothing.
        commonPagerTitleView.setOnClickListener(view1 -> {
            if (mClick != null) {
                mClick.onTabClick(position);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
        // An 18 by 10 dp triangle, converted to pixels for the screen density and drawn in white.
        indicator.setTriangleWidth(UIUtil.dip2px(context, 18));
        indicator.setTriangleHeight(UIUtil.dip2px(context, 10));
        indicator.setLineColor(ResourceUtil.getColor(R.color.white));
        return indicator;
    }

    public interface OnTabClickListener {

        void onTabClick(int position);
    }
}
