/*
 * Hosts the library's delegate stack with the launcher delegate as root. When the launcher reports
 * its finish tag, the activity either puts the bottom-tab delegate into the container or hands
 * over to SignActivity and closes. It registers itself with the library configurator when created,
 * and recolours the status bar as tabs are picked.
 */
package com.bralanor.look;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralanor.library.activities.ProxyActivity;
import com.bralanor.library.app.Latte;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.bottom.BaseBottomDelegate;
import com.bralanor.library.ui.laucher.ILauncherListener;
import com.bralanor.library.ui.laucher.OnLauncherFinishTag;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.activity.SignActivity;
import com.bralanor.look.launcher.LauncherDelegate;
import com.bralanor.look.main.LookBottomDelegate;

/**
 * The launcher activity: shows the splash, then the screen for the account's sign state.
 */
public class MainActivity extends ProxyActivity implements ILauncherListener, BaseBottomDelegate.OnTabClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to the library configurator; SignActivity does the same on its own
        // start.
        Latte.getConfigurator().withActivity(this);
    }

    @Override
    public LatteDelegate setRootDelegate() {
        return LauncherDelegate.newInstance();
    }

    @Override
    public void onLauncherFinish(OnLauncherFinishTag tag) {
        switch (tag) {
            case SIGNED:
                // Swaps the launcher for the tab screen in place. commitAllowingStateLoss lets the
                // swap go through even when the launcher finishes after the activity has saved its
                // state, at the cost that the change may not be restored.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.delegate_container, LookBottomDelegate.newInstance(), LookBottomDelegate.class.getName())
                        .commitAllowingStateLoss();
                break;
            case NOT_SIGNED:
                // Without finish, Back from sign-in would return to the spent launcher.
                // SignActivity starts a new MainActivity after a successful sign-in.
                startActivity(new Intent(this, SignActivity.class));
                finish();
                break;
            // Any other tag leaves the launcher on screen.
            default:
                break;
        }
    }

    /** The personal tab shows the theme colour under the status bar; the others white. */
    @Override
    public void onTabClick(int index) {
        StatusBarUtil.setStatusColor(this, index == LookBottomDelegate.TAB_MY ? R.color.theme_blue : R.color.white);
    }
}
