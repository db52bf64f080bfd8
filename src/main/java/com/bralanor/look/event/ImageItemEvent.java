/*
 * Routes a tapped image item by its target code, using the same codes as BannerUtil, from the
 * parent of the bound delegate; execute returns null on every path.
 */
package com.bralanor.look.event;

import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.web.event.Event;
import com.bralanor.look.event.BannerEvent.BannerUtil;
import com.bralanor.look.main.index.entity.Coupons;
import com.bralanor.look.main.personal.page.MemberCenterDelegate;
import com.bralanor.look.utils.PageRouter;

public class ImageItemEvent extends Event<Coupons> {

    @Override
    public Coupons execute(Coupons item) {
        final LatteDelegate delegate = getDelegate().getParentDelegate();
        int target = item.target;
        switch (target) {
            case BannerUtil.VIDEO_DETAIL:
                PageRouter.videoDetail(delegate, item.targetId);
                break;
            case BannerUtil.OPEN_VIP:
                delegate.getSupportDelegate().start(MemberCenterDelegate.newInstance());
                break;
            case BannerUtil.WEB:
                PageRouter.webView(delegate, item.href);
            case BannerUtil.MALL_DETAIL:

                break;
            // Any target not listed, including 5 for coupons, opens the coupons page directly,
            // without the API check that BannerUtil makes.
            default:
                PageRouter.coupons(delegate);
                break;
        }
        return null;
    }
}
