/*
 * Builds a bottom tab bar from the subclass's ordered tab map, one inflated icon-and-title item
 * per entry, and loads all tab pages into one container with the start page visible. Each item's
 * tag is its index into the parallel TAB_BEANS and ITEM_DELEGATES lists, which onClick uses to
 * recolor the bar and swap the visible page.
 */
package com.bralanor.library.delegates.bottom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralanor.library.R;
import com.bralanor.library.delegates.LatteDelegate;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bar of tabs at the bottom, each with its page above it; a tap shows its page and hides the
 * one shown before.
 */
public abstract class BaseBottomDelegate extends LatteDelegate implements View.OnClickListener {
    /**
     * Parallel lists in the map's insertion order: index i holds tab i's bean and its page.
     */
    private final ArrayList<BottomTabBean> TAB_BEANS = new ArrayList<>();
    private final ArrayList<BottomItemDelegate> ITEM_DELEGATES = new ArrayList<>();
    /**
     * Index of the page now shown; onClick hides this one.
     */
    private int mCurrentDelegate = 0;
    /**
     * Index of the start tab; must lie between 0 and the tab count minus one.
     */
    private int mIndexDelegate = 0;
    private int mClickedColor;
    private LinearLayoutCompat mBottomBar = null;
    private OnTabClickListener mTabListener = null;
    /** Set by the subclass in setItems: true when the tab pages are new and must be loaded. */
    protected boolean mIsFirstLoader = true;

    public abstract LinkedHashMap<BottomTabBean, BottomItemDelegate> setItems(ItemBuilder builder);

    public abstract int setIndexDelegate();

    public abstract int setClickedColor();

    public void setTabListener(OnTabClickListener listener) {
        mTabListener = listener;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_bottom;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIndexDelegate = setIndexDelegate();
        mCurrentDelegate = mIndexDelegate;
        mClickedColor = setClickedColor();
        // Cleared because onBindView runs again when the view is recreated, and the lists would
        // otherwise double.
        TAB_BEANS.clear();
        ITEM_DELEGATES.clear();
        for (Map.Entry<BottomTabBean, BottomItemDelegate> item : setItems(new ItemBuilder()).entrySet()) {
            TAB_BEANS.add(item.getKey());
            ITEM_DELEGATES.add(item.getValue());
        }
        mBottomBar = rootView.findViewById(R.id.bottom_bar);
        for (int i = 0; i < TAB_BEANS.size(); i++) {
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.bottom_item_icon_text_layout, mBottomBar, false);
            // The index tag lets onClick find its page without a search.
            item.setTag(i);
            item.setOnClickListener(this);
            ((IconTextView) item.findViewById(R.id.icon_bottom_item)).setText(TAB_BEANS.get(i).getIcon());
            ((TextView) item.findViewById(R.id.tv_bottom_item)).setText(TAB_BEANS.get(i).getTitle());
            mBottomBar.addView(item);
        }
        colorTabs(mIndexDelegate);
        // When false, the pages are taken to be loaded already and only the bar is rebuilt.
        if (mIsFirstLoader) {
            loadMultipleRootFragment(R.id.bottom_bar_delegate_container, mIndexDelegate,
                    ITEM_DELEGATES.toArray(new BottomItemDelegate[0]));
        }
    }

    private void colorTabs(int selected) {
        for (int i = 0; i < mBottomBar.getChildCount(); i++) {
            // With three tabs and selected 1, tab 1 takes mClickedColor and tabs 0 and 2 take the
            // normal color.
            final int color = i == selected ? mClickedColor : getResources().getColor(R.color.bottom_tab_normal);
            final View item = mBottomBar.getChildAt(i);
            ((TextView) item.findViewById(R.id.icon_bottom_item)).setTextColor(color);
            ((TextView) item.findViewById(R.id.tv_bottom_item)).setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        final int tag = (int) v.getTag();
        colorTabs(tag);
        // Tapping the tab already shown passes the same page as both the one to show and the one
        // to hide.
        showHideFragment(ITEM_DELEGATES.get(tag), ITEM_DELEGATES.get(mCurrentDelegate));
        // Updated only after the swap, since the old value names the page to hide.
        mCurrentDelegate = tag;
        if (mTabListener != null) {
            mTabListener.onTabClick(tag);
        }
    }

    /**
     * Told which tab the user chose.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
