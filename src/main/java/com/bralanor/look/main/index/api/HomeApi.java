package com.bralanor.look.main.index.api;

import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.entity.CheckCollect;
import com.bralanor.look.main.index.entity.CheckRead;
import com.bralanor.look.main.index.entity.Coupons;
import com.bralanor.look.main.index.entity.MsgCateData;
import com.bralanor.look.main.index.entity.MsgData;
import com.bralanor.look.main.index.entity.MyViewOrderData;
import com.bralanor.look.main.index.entity.Version;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.entity.VideoViewedRecording;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint declarations for the home screen. Methods returning Call run only when
 * executed or enqueued, while Observable methods run on subscribe; HomeService zips four of them,
 * so changing a return type here breaks that zip.
 */
public interface HomeApi {

    /**
     * 获取视频列表
     *
     * @param offset 页码 0为第一页
     * @param limit  每页大小
     * @param cateId 视频分类ID
     * @return 返回视频列表
     */
    @GET("videos")
    Call<List<VideoItemData>> getVideoList(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("cateId") int cateId);

    /**
     * 获取视频详情
     *
     * @param videoId 视频ID
     * @param userId  账户ID
     * @return 返回视频详情
     */
    @GET("videos/{videoId}")
    Call<VideoDetail> getVideoDetail(@Path(value = "videoId") long videoId,
                                     @Query("userId") int userId);

    /**
     * 获取VR视频详情
     *
     * @param videoId 视频ID
     * @param userId  账户ID
     * @return 返回视频详情
     */
    @GET("videos/vr/{videoId}")
    Call<VideoDetail> getVrVideoDetail(@Path(value = "videoId") long videoId,
                                       @Query("userId") int userId);

    /**
     * 消息列表
     *
     * @param userId 账户ID
     * @param cateId 类型
     * @param offset 起始地址
     * @param limit  长度
     * @return 返回消息
     */
    @GET("pushs/messages")
    Call<List<MsgData>> getMsgs(
            @Query("userId") long userId,
            @Query("cateId") int cateId,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 消息分类
     *
     * @param userId 账户ID
     * @return 返回消息分类列表
     */
    @GET("pushs/messages/cates")
    Call<List<MsgCateData>> getMsgCate(@Query("userId") long userId);

    /**
     * 获取我的观看记录
     *
     * @param userId 账户ID
     * @param offset 起始地址
     * @param limit  长度
     * @return 返回我的观看记录列表
     */
    @GET("watchRecords")
    Call<List<MyViewOrderData>> getWatchRecords(
            @Query("userId") long userId,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 标记已读
     *
     * @param userId    账户ID
     * @param messageId 消息ID
     * @return 返回标记已读
     */
    @GET("pushs/messages/read")
    Call<String> read(
            @Query("userId") long userId,
            @Query("messageId") int messageId);

    /**
     * 获取首页banner数据
     *
     * @param bannerId 查询指定分类的banner
     * @return
     */
    @GET("banners/{bannerid}")
    Observable<List<BannerData>> getBanners(@Path("bannerid") int bannerId);

    /**
     * 获取用户可领取的优惠券列表
     *
     * @return
     */
    @GET("coupons")
    Observable<List<Coupons>> getCoupons(@Query("offset") int offset,
                                         @Query("limit") int limit);

    /**
     * 领取优惠券
     *
     * @param personId
     * @return
     */
    @FormUrlEncoded
    @POST("coupons/{personId}")
    Call<Void> getCoupon(@Path("personId") int personId,
                         @Field("couponId") long couponId);

    /**
     * 获取视频分类
     *
     * @return
     */
    @GET("videos/cates")
    Observable<List<VideoCateData>> getVideoCates();

    /**
     * 获取子分类列表
     */
    @GET("videos/cates/2")
    Observable<List<VideoCateData>> getVideoCates2();

    /**
     * 搜索视频
     *
     * @param offset 当前页码
     * @param limit  请求数量
     * @param cateId 分类id
     * @param title  关键词
     * @return 返回视频列表
     */
    @GET("videos")
    Call<List<VideoItemData>> searchVideoList(@Query("offset") int offset,
                                              @Query("limit") int limit,
                                              @Query("cateId") Integer cateId,
                                              @Query("title") String title);

    /**
     * 获取推荐视频
     *
     * @param offset 当前页码
     * @param limit  请求数量
     * @return 返回视频列表
     */
    @GET("videos/rec")
    Observable<List<VideoItemData>> getRecVideoList(
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 记录观看时长
     *
     * @param videoItemId 视频分集ID
     * @param videoTime   观看的秒数
     * @return 返回
     */
    @FormUrlEncoded
    @POST("videos/time")
    Call<Void> time(@Field("videoItemId") long videoItemId,
                    @Field("videoTime") long videoTime);

    /**
     * 记录用户观看记录
     *
     * @param userId        用户ID
     * @param videoId       视频ID
     * @param videoItemId   视频分集ID
     * @param watchPosition 观看的位置
     * @param watchTime     观看的时间
     * @return 返回
     */
    @FormUrlEncoded
    @POST("watchRecords")
    Observable<VideoViewedRecording> insertWatchRecord(
            @Field("userId") long userId,
            @Field("videoId") long videoId,
            @Field("videoItemId") long videoItemId,
            @Field("watchPosition") long watchPosition,
            @Field("watchTime") long watchTime);

    /**
     * 统计播放次数
     *
     * @param videoItemId 视频分集ID
     * @return 返回
     */
    @FormUrlEncoded
    @POST("videos/playNum")
    Call<Void> addPlayNum(@Field("videoItemId") long videoItemId);

    /**
     * 返回猜你喜欢的视频列表
     *
     * @param offset 页码 0为第一页
     * @param limit  每页大小
     * @return 返回视频列表
     */
    @GET("videos/guess")
    Call<List<VideoItemData>> getLikeVideoList(
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 收藏接口
     *
     * @param userId   账户ID
     * @param type     类型
     * @param targetId 视频ID
     * @return 收藏
     */
    @PUT("collects")
    Call<Void> setCollect(
            @Query("userId") long userId,
            @Query("type") long type,
            @Query("targetId") long targetId);

    /**
     * 检查是否收藏
     *
     * @param userId   账户ID
     * @param type     类型
     * @param targetId 视频ID
     * @return 返回是否收藏
     */
    @GET("collects/check")
    Observable<CheckCollect> checkCollect(
            @Query("userId") long userId,
            @Query("type") long type,
            @Query("targetId") long targetId);

    /**
     * 检查是否有未读消息
     *
     * @param userId 账户ID
     * @return 返回是否有未读消息
     */
    @GET("pushs/messages/check")
    Observable<CheckRead> checkRead(@Query("userId") long userId);

    /**
     * 新增一记录,用以记录学习时长
     *
     * @param userId 用户id
     * @param time   时长
     * @return
     */
    @POST("learnTimes/days")
    @FormUrlEncoded
    Observable<Response<Void>> addLearnTime(@Field("userId") long userId,
                                  @Field("dayTime") long time);

    /**
     * 获取版本信息
     *
     * @param name 名称
     * @return 返回版本信息
     */
    @GET("version")
    Call<Version> version(@Query("name") String name);

}
