// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): drives attached
// indicators without a ViewPager, optionally animating between the old and new index.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private int mIndex;
    private ValueAnimator mAnimator;

    public void attachMagicIndicator(MagicIndicator indicator) {
        mIndicators.add(indicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        int from = mIndex;
        mIndex = selectedIndex;
        if (mAnimator != null) mAnimator.cancel();
        for (MagicIndicator m : mIndicators) m.onPageSelected(selectedIndex);
        if (!smooth || from == selectedIndex) {
            scrolled(selectedIndex);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(from, selectedIndex).setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrolled((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void scrolled(float position) {
        int p = (int) Math.floor(position);
        for (MagicIndicator m : mIndicators) m.onPageScrolled(p, position - p, 0);
    }
}
