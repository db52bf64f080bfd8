// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): what a MagicIndicator
// forwards page changes to.
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks the library's detach, data-change and scroll-state callbacks.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
