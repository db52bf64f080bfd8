// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the fragment contract that
// SupportActivity dispatches Back and visibility through.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    void onSupportVisible();

    boolean onBackPressedSupport();
}
