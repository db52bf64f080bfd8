// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): an activity that loads a
// root fragment and hands Back to the innermost visible fragment first.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment root) {
        final Fragment fragment = (Fragment) root;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBack(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    private static boolean dispatchBack(FragmentManager manager) {
        final List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            final Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getUserVisibleHint()
                    && fragment instanceof ISupportFragment) {
                return dispatchBack(fragment.getChildFragmentManager())
                        || ((ISupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }
}
