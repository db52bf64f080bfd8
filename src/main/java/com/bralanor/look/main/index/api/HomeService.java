/*
 * Loads the home screen's data in one step. Four HomeApi requests run together: the unread check,
 * category-1 banners, video categories and the first six recommended videos. Their results are
 * merged into one ordered list of row objects, which is handed to the caller's observer on the
 * main thread.
 */
package com.bralanor.look.main.index.api;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.entity.BannerList;
import com.bralanor.look.main.index.entity.CheckRead;
import com.bralanor.look.main.index.entity.ImageBanner;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoCateList;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.entity.VideoList;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.PaperUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeService {

    public static void request(Observer<List<Object>> observer) {

        final HomeApi api = RetrofitClient.getInstance()
                .create(HomeApi.class);

        // Without a stored PersonalInfo nothing is subscribed, so the observer gets no callback at
        // all, not even onError.
        final PersonalInfo info = PaperUtil.getPersonInfo();

        if (info == null) {
            return;
        }

        // zip waits until each of the four sources has emitted, then calls the combiner once; an
        // error from any source goes to the observer's onError instead.
        Observable.zip(api.checkRead(info.id),
                api.getBanners(1),
                api.getVideoCates(),
                api.getRecVideoList(0, 6),
                (Function4<CheckRead, List<BannerData>,
                        List<VideoCateData>, List<VideoItemData>, List<Object>>) (checkRead,
                                                                                  banners,
                                                                                  videoCates,
                                                                                  recVideos) -> {

                    // The order is fixed: banners first, then categories if any, then the image
                    // banner, then recommended videos if any; with no categories and six videos
                    // the list is [BannerList, ImageBanner, VideoList].
                    final List<Object> data = new ArrayList<>();
                    data.add(new BannerList(banners));

                    if (videoCates != null && !videoCates.isEmpty()) {
                        data.add(new VideoCateList(videoCates));
                    }

                    data.add(new ImageBanner());

                    if (recVideos != null && !recVideos.isEmpty()) {
                        data.add(new VideoList(recVideos));
                    }

                    return data;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

}
