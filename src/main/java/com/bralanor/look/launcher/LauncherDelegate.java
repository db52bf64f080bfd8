/*
 * Splash screen that asks AccountManager whether a user is signed in, 3000 ms after its view is
 * bound. It reports SIGNED or NOT_SIGNED to the host activity when the host implements
 * ILauncherListener. The delayed check is posted on a shared static Handler and removed in
 * onDestroyView, so a screen left early never reports.
 */
package com.bralanor.look.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.bralanor.library.app.AccountManager;
import com.bralanor.library.app.IUserChecker;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.ui.laucher.ILauncherListener;
import com.bralanor.library.ui.laucher.OnLauncherFinishTag;
import com.bralanor.look.R;

public class LauncherDelegate extends LatteDelegate {
    private static final long DEFAULT_TIME = 3000L;
    /**
     * Static handler shared by all instances; the posted check is removed when the view goes.
     */
    private static Handler mHandler = new Handler();
    /**
     * Held in a field so removeCallbacks gets the same Runnable instance that was posted; a fresh
     * method reference would not match it.
     */
    private final Runnable mCheckAccount = this::checkAccount;
    private ILauncherListener mILauncherListener = null;
    @BindView(R.id.image)
    AppCompatImageView mImageView = null;

    @Override
    public Object setLayout() {
        return R.layout.delegate_laucher;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ILauncherListener leaves the field null, and both check
        // outcomes are then dropped.
        if (context instanceof ILauncherListener) {
            mILauncherListener = (ILauncherListener) context;
        }
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mHandler.postDelayed(mCheckAccount, DEFAULT_TIME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the pending check so it cannot fire against a destroyed view or a detached
        // listener.
        mHandler.removeCallbacks(mCheckAccount);
    }
    private void checkAccount() {
        AccountManager.checkAccount(new IUserChecker() {
            @Override
            public void onSignIn() {
                if (mILauncherListener != null) {
                    mILauncherListener.onLauncherFinish(OnLauncherFinishTag.SIGNED);
                }
            }

            @Override
            public void onNotSignIn() {
                if (mILauncherListener != null) {
                    mILauncherListener.onLauncherFinish(OnLauncherFinishTag.NOT_SIGNED);
                }
            }
        });
    }

    public static LauncherDelegate newInstance() {
        return new LauncherDelegate();
    }

}
