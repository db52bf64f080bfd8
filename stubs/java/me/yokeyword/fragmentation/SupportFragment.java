// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a support Fragment with
// page starting, popping, child loading with show/hide, and the onSupportVisible callback.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    private boolean mSupportVisible = false;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** Closes this page: the last transaction of its container's back stack is undone. */
    public void pop() {
        final FragmentManager manager = getFragmentManager();
        if (manager != null && !manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment root) {
        loadMultipleRootFragment(containerId, 0, root);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... roots) {
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            final Fragment fragment = (Fragment) roots[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        if (show == hide) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .show((Fragment) show).hide((Fragment) hide).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Called each time this page becomes visible to the user. */
    @Override
    public void onSupportVisible() {
    }

    /** Closes this page when its container has one to go back to; false lets the host decide. */
    @Override
    public boolean onBackPressedSupport() {
        // The library's own default for this method returns false without popping and leaves going
        // back to the activity; this stub pops whenever the manager holds any back stack entry.
        final FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            pop();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSupportVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mSupportVisible = false;
        } else {
            dispatchSupportVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            mSupportVisible = false;
        } else {
            dispatchSupportVisible();
        }
    }

    private void dispatchSupportVisible() {
        final Fragment parent = getParentFragment();
        if (mSupportVisible || !isResumed() || isHidden() || !getUserVisibleHint()
                || (parent instanceof SupportFragment && !((SupportFragment) parent).mSupportVisible)) {
            return;
        }
        mSupportVisible = true;
        onSupportVisible();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).dispatchSupportVisible();
            }
        }
    }
}
