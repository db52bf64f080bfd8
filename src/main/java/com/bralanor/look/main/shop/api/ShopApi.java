package com.bralanor.look.main.shop.api;

import com.bralanor.look.entity.WXPrepayData;
import com.bralanor.look.main.index.entity.BannerData;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.personal.entity.BatchDeleteFavor;
import com.bralanor.look.main.personal.entity.MyFavoriteData;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.main.shop.entity.AliPrepayData;
import com.bralanor.look.main.shop.entity.ChargeData;
import com.bralanor.look.main.shop.entity.MallData;
import com.bralanor.look.main.shop.entity.MallDetail;
import com.bralanor.look.main.shop.entity.PointListData;
import com.bralanor.look.main.shop.entity.ProductOrder;
import com.bralanor.look.main.shop.entity.RemainPoint;
import com.bralanor.look.main.shop.entity.VipOrVideoOrder;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 和商城积分相关的接口
 */

public interface ShopApi {
    /**
     * 轮播图列表
     *
     * @param position 轮播图位置
     */
    @GET("banners/{bannerid}")
    Call<List<BannerData>> getBanners(@Path("bannerid") int position);

    /**
     * 商品列表
     *
     * @param userId id
     * @param offset 页码
     * @param limit  大小
     */
    @GET("products")
    Call<List<MallData>> getProducts(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 视频详情
     *
     * @param videoId 视频id
     * @param userId  用户id
     */
    @GET("videos/{videoId}")
    Call<VideoDetail> getVideoDetail(@Path("videoId") long videoId, @Query("userId") int userId);

    /**
     * 商品详情
     *
     * @param productId 商品id
     */
    @GET("products/{productId}")
    Call<MallDetail> getProduct(@Path("productId") long productId);

    /**
     * 我的积分记录
     *
     * @param userId 用户ID
     * @param offset 页码
     * @param limit  大小
     */
    @GET("points/logs")
    Call<List<PointListData>> getPointLog(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 我的积分总数
     *
     * @param userId 用户ID
     */
    @GET("points")
    Call<RemainPoint> getRemainPoint(@Query("userId") long userId);

    /**
     * 我的收藏（视频）列表
     *
     * @param userId userId id
     * @param offset 页码
     * @param limit  大小
     */
    @GET("collects")
    Call<List<MyFavoriteData>> getCollects(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 批量取消收藏（多选删除）
     *
     * @param batchDeleteFavors 批量取消收藏（多选删除）
     */
    @POST("collects/batch/cancel")
    Call<Void> deleteCollects(@Body List<BatchDeleteFavor> batchDeleteFavors);

    /**
     * 商品下单
     *
     * @param userId     用户id
     * @param id         商品id
     * @param addressId  地址id
     * @param number     数量
     * @param point      类型
     * @param userPackId 使用的红包id
     */
    @FormUrlEncoded
    @POST("orders")
    Call<ProductOrder> getProductOrderInfo(@Field("userId") long userId,
                                           @Field("productId") long id,
                                           @Field("addressId") long addressId,
                                           @Field("number") int number,
                                           @Field("type") int point,
                                           @Field("userCouponId") Integer userPackId);

    /**
     * 添加收货地址
     *
     * @param userId    userId id
     * @param name      收货人
     * @param code      邮编
     * @param phone     手机号
     * @param province  省
     * @param city      市
     * @param area      区
     * @param address   详细地址街道门牌号等
     * @param beDefault 是否设为默认地址
     */
    @FormUrlEncoded
    @POST("users/{uid}/addresses")
    Call<AddressData> addAddress(@Path("uid") long userId,
                                 @Field("name") String name,
                                 @Field("code") String code,
                                 @Field("phone") String phone,
                                 @Field("province") String province,
                                 @Field("city") String city,
                                 @Field("area") String area,
                                 @Field("address") String address,
                                 @Field("beDefault") int beDefault
                                 );

    /**
     * 积分或红包礼品再次支付
     *
     * @param type      支付类型
     * @param userId    id
     * @param orderId   订单id
     * @param orderType 订单类型
     */
    @FormUrlEncoded
    @POST("pays/{type}")
    Call<Void> pointOrPacketPay(@Path("type") int type, @Field("userId") long userId, @Field("orderId") long orderId, @Field("orderType") int orderType);

    /**
     * 地址列表
     *
     * @param userId id
     */
    @GET("users/{uid}/addresses")
    Call<List<AddressData>> addressList(@Path("uid") long userId);

    /**
     * 删除地址
     *
     * @param userId 用户id
     * @param id     地址id
     */
    @DELETE("users/{uid}/addresses/{addressId}")
    Call<Void> deleteAddress(@Path("uid") long userId, @Path("addressId") long id);

    /**
     * 修改地址
     *
     * @param userId    userId id
     * @param id        地址id
     * @param name      收货人
     * @param code      邮编
     * @param phone     手机号
     * @param province  省
     * @param city      市
     * @param area      区
     * @param address   详细地址街道门牌号等
     * @param beDefault 是否设为默认地址
     */
    @FormUrlEncoded
    @POST("users/{uid}/addresses/{addressId}")
    Call<AddressData> modifyAddress(@Path("uid") long userId, @Path("addressId") long id, @Field("name") String name,
                                    @Field("code") String code,
                                    @Field("phone") String phone,
                                    @Field("province") String province,
                                    @Field("city") String city,
                                    @Field("area") String area,
                                    @Field("address") String address,
                                    @Field("beDefault") int beDefault);

    /**
     * 视频vip购买
     *
     * @param type       订单类型
     * @param userId     用户id
     * @param productId  购买的商品id
     */
    @FormUrlEncoded
    @POST("orders/{type}")
    Call<VipOrVideoOrder> getVipOrVideoOrderInfo(@Path("type") int type, @Field("userId") long userId, @Field("targetId") long productId);

    /**
     * 默认地址
     *
     * @param userId Id
     */
    @GET("users/{uid}/addresses/default")
    Call<AddressData> getDefaultAddress(@Path("uid") long userId);

    /**
     * 充值
     *
     * @param type   类型
     * @param userId Id
     * @param money  金额
     */
    @FormUrlEncoded
    @POST("orders/{type}")
    Call<ChargeData> charge(@Path("type") int type, @Field("userId") long userId, @Field("money") String money);

    /**
     * 微信预支付信息
     *
     * @param orderId   订单id
     * @param orderType 订单类型
     */
    @GET("pays/wx/prepay")
    Call<WXPrepayData> getWxPayPrepay(@Query("orderId") long orderId, @Query("orderType") int orderType);

    /**
     * 支付宝预支付信息
     *
     * @param orderId   订单id
     * @param orderType 订单类型
     */
    @GET("pays/alipay/prepay")
    Call<AliPrepayData> getAliPayPrepay(@Query("orderId") long orderId, @Query("orderType") int orderType);
}
