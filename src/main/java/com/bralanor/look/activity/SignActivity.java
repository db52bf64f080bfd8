/*
 * Builds the sign-in screen from a list of SignView pages. Each page inflates its own view into a
 * ViewPager, and a MagicIndicator tab row follows and drives the pager. The single sign-in button
 * calls login on whichever page is current. A page reports a successful sign-in through sign,
 * which stores the account and restarts MainActivity; link clicks arrive through click and open
 * SignUpActivity.
 */
package com.bralanor.look.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bralanor.library.app.AccountManager;
import com.bralanor.library.app.Latte;
import com.bralanor.look.MainActivity;
import com.bralanor.look.R;
import com.bralanor.look.listener.OnViewClick;
import com.bralanor.look.sign.adapter.SignAdapter;
import com.bralanor.look.sign.adapter.ViewsAdapter;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.sign.view.AccountSignIn;
import com.bralanor.look.sign.view.FastSignIn;
import com.bralanor.look.sign.view.SignView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-in with two pages, phone and password or phone and SMS code; the links lead to
 * registration and password recovery.
 */
public class SignActivity extends AppCompatActivity implements SignView.OnSignListener, OnViewClick {
    private ViewPager mViewPager;
    /**
     * The index in this list equals the pager position, which the sign-in button relies on to pick
     * the page.
     */
    private List<SignView> mSignViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        Latte.getConfigurator().withActivity(this);
        // AccountSignIn also receives this activity as its OnViewClick, so its links end in click.
        mSignViews = Arrays.asList(new AccountSignIn(this, this, this), new FastSignIn(this, this));
        final List<View> pages = new ArrayList<>();
        for (SignView signView : mSignViews) {
            pages.add(signView.inflate());
        }
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(new ViewsAdapter(pages));
        final MagicIndicator indicator = findViewById(R.id.magic_indicator);
        final CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new SignAdapter(position -> mViewPager.setCurrentItem(position)));
        indicator.setNavigator(navigator);
        // Binds both ways: swiping the pager moves the indicator, and tapping a tab moves the
        // pager through the SignAdapter callback.
        ViewPagerHelper.bind(indicator, mViewPager);
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> mSignViews.get(mViewPager.getCurrentItem()).login());
    }

    @Override
    public void sign(PersonalInfo info) {
        // The info is saved and the sign state set before MainActivity starts, so both are in
        // place when it opens.
        info.save();
        AccountManager.setSignState(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void click(View v) {
        // Any link other than the forget-password one opens registration, because the extra is
        // true only for R.id.tv_forget_psw.
        startActivity(new Intent(this, SignUpActivity.class)
                .putExtra(SignUpActivity.KEY_FIND_PASSWORD, v.getId() == R.id.tv_forget_psw));
    }
}
