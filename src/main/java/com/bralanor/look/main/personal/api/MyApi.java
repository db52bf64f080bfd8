/*
 * Declares the Retrofit endpoints behind the personal pages: wallet, VIP, points, orders, coupons,
 * payment, FAQs, profile, vision records and feedback. Each method only builds a Call; nothing
 * goes over the network until the caller executes or enqueues it. Relative paths resolve against
 * the base URL of whichever Retrofit instance creates this interface. GET methods send their
 * arguments as query parameters. @FormUrlEncoded POSTs send their arguments as form fields in the
 * body. List endpoints page with offset and limit.
 */
package com.bralanor.look.main.personal.api;

import com.bralanor.look.entity.WXPrepayData;
import com.bralanor.look.main.index.entity.MyViewOrderData;
import com.bralanor.look.main.personal.entity.DepositData;
import com.bralanor.look.main.personal.entity.MemberCenterData;
import com.bralanor.look.main.personal.entity.MyCoupons;
import com.bralanor.look.main.personal.entity.MyFavoriteData;
import com.bralanor.look.main.personal.entity.MyOrderDetailData;
import com.bralanor.look.main.personal.entity.OrderData;
import com.bralanor.look.main.personal.entity.PacketData;
import com.bralanor.look.main.personal.entity.PacketListData;
import com.bralanor.look.main.personal.entity.ProblemOrAnswerData;
import com.bralanor.look.main.personal.entity.RemainTimeData;
import com.bralanor.look.main.personal.entity.SettingData;
import com.bralanor.look.main.personal.entity.UploadTokenResponse;
import com.bralanor.look.main.personal.entity.VisualData;
import com.bralanor.look.main.shop.entity.AliPrepayData;
import com.bralanor.look.main.shop.entity.RemainPoint;
import com.bralanor.look.sign.bean.Protocol;
import com.bralanor.look.sign.entity.PersonalInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyApi {

    @GET("orders/deposits")
    Call<List<DepositData>> getDeposits(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("vip/items")
    Call<List<MemberCenterData>> getVipItems(@Query("userId") long userId);

    @GET("wallets")
    Call<PacketData> getWallets(@Query("userId") long userId);

    @GET("wallets/logs")
    Call<List<PacketListData>> getWalletLog(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same "orders" path as getAllOrders, but this one adds a status query parameter to filter the
     * list.
     */
    @GET("orders")
    Call<List<OrderData>> getOrders(@Query("userId") long userId, @Query("status") int status, @Query("offset") int offset,
                                    @Query("limit") int limit);

    @GET("settings/phoneWx")
    Call<SettingData> getSetting();

    @GET("vip/times")
    Call<RemainTimeData> getVipTime(@Query("userId") long userId);


    @GET("points")
    Call<RemainPoint> getRemainPoint(@Query("userId") long userId);

    /**
     * Sends no status parameter at all, so the server applies whatever it does when the filter is
     * absent.
     */
    @GET("orders")
    Call<List<OrderData>> getAllOrders(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("collects")
    Call<List<MyFavoriteData>> getCollects(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The type argument becomes a path segment. For example, type 1 requests "pays/1", with
     * userId, orderId and orderType in the form body.
     */
    @FormUrlEncoded
    @POST("pays/{type}")
    Call<Void> pointOrPacketPay(@Path("type") int type, @Field("userId") long userId, @Field("orderId") long orderId,
                                @Field("orderType") int orderType);

    /**
     * The order id goes in the URL path. The user id and order type go as form fields.
     */
    @FormUrlEncoded
    @POST("orders/{orderId}/receipt")
    Call<Void> receipt(@Path("orderId") long orderId, @Field("userId") long userId, @Field("orderType") int orderType);

    @GET("orders/{orderId}")
    Call<MyOrderDetailData> getMyOrderDetail(@Path("orderId") long orderId, @Query("orderType") int orderType);

    /**
     * Both values are path segments. For example, type 2 and orderId 15 send DELETE "orders/2/15"
     * with no body.
     */
    @DELETE("orders/{type}/{orderId}")
    Call<Void> deleteOrder(@Path("type") int type, @Path("orderId") long orderId);

    /**
     * Unlike the other per-user lists, the user id here is part of the path rather than a query
     * parameter.
     */
    @GET("coupons/{userId}")
    Call<List<MyCoupons>> getMyCoupons(@Path("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    @POST("users/{uid}/logout")
    Call<Void> logout(@Path("uid") long uid);

    /**
     * Both prepay calls take the same orderId and orderType query pair. They differ only in path
     * and response type.
     */
    @GET("pays/wx/prepay")
    Call<WXPrepayData> getWxPayPrepay(@Query("orderId") long orderId, @Query("orderType") int orderType);

    @GET("pays/alipay/prepay")
    Call<AliPrepayData> getAliPayPrepay(@Query("orderId") long orderId, @Query("orderType") int orderType);

    @GET("bases/uploadToken")
    Call<UploadTokenResponse> getUploadToken();

    /**
     * Phone, new password and verification code all travel as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("users/findPwd")
    Call<Void> findPwd(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    @GET("settings/protocol")
    Call<Protocol> getPrivacy();

    @GET("faqs")
    Call<List<ProblemOrAnswerData>> getProblems();

    @GET("faqs/{id}")
    Call<ProblemOrAnswerData> getAnswer(@Path("id") long id);

    @GET("users/{uid}/profile")
    Call<PersonalInfo> getPersonInfo(@Path("uid") long uid);

    @GET("watchRecords")
    Call<List<MyViewOrderData>> getWatchRecords(@Query("userId") long userId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The time bounds are sent as raw long query values with no conversion here.
     */
    @GET("visuals")
    Call<List<VisualData>> getVisuals(@Query("userId") long userId, @Query("startTime") long startTime, @Query("endTime") long endTime);

    /**
     * The Java parameter names differ from the wire names: leftEyeVision is sent as "leftEye" and
     * rightEyeVision as "rightEye".
     */
    @FormUrlEncoded
    @POST("visuals")
    Call<VisualData> setVisual(@Field("userId") long userId, @Field("leftEye") String leftEyeVision, @Field("rightEye") String rightEyeVision);

    @FormUrlEncoded
    @POST("users/{uid}/profile")
    Call<Void> setPersonInfo(@Path("uid") long uid, @Field("nickname") String nickname, @Field("province") String province,
                             @Field("city") String city, @Field("area") String area, @Field("address") String address,
                             @Field("email") String email, @Field("avatar") String avatar, @Field("name") String name,
                             @Field("gender") int gender, @Field("phone") String phone, @Field("intro") String intro);

    @FormUrlEncoded
    @POST("users/{personId}/inviteCode")
    Call<Void> setInviteCode(@Path("personId") int personId, @Field("inviteCode") String inviteCode);

    /**
     * Images are sent as one string field, so any list has to be joined into a single value by the
     * caller.
     */
    @FormUrlEncoded
    @POST("feedbacks")
    Call<Void> feedbacks(@Field("userId") long userId, @Field("content") String content, @Field("imgs") String imgs, @Field("extra") String extra);
}
