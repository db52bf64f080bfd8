/*
 * Wraps a banner list in one object, storing the given list reference as is.
 */
package com.bralanor.look.main.index.entity;

import java.util.List;

/**
 * banner 数据 总数据
 */
public class BannerList {

    public List<BannerData> mBanners;

    public BannerList(List<BannerData> banners) {
        mBanners = banners;
    }


}
