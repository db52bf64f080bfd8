// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): starts a page over the
// fragment that owns this delegate.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragmentDelegate {
    private final Fragment mFragment;

    SupportFragmentDelegate(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Adds {@code to} to the same container as the owner, hides the owner and puts both on the
     * back stack, so pop() shows the owner again.
     */
    public void start(ISupportFragment to) {
        final Fragment target = (Fragment) to;
        if (mFragment.getFragmentManager() == null || mFragment.getFragmentManager().isStateSaved()) {
            return;
        }
        mFragment.getFragmentManager().beginTransaction()
                .add(mFragment.getId(), target, target.getClass().getName())
                .hide(mFragment)
                .addToBackStack(target.getClass().getName())
                .commit();
    }
}
