// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the view drawn under
// the titles; it is handed the title views and reads their positions when it draws.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * The library hands over position data here, not the title views.
     */
    void onPositionDataProvide(List<View> titles);
}
