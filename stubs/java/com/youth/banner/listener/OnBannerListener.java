// Stand-in for the youth Banner 1.4 library (com.youth.banner): click callback, 0-based position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
