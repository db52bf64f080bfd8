/*
 * Declares the Retrofit HTTP endpoints used by the discover screens: favourites (check and PUT),
 * activity lists and detail, news categories, lists and detail, comments (read and post), news
 * reports, and nearby shops with their detail. Each method only builds a Call; nothing is sent
 * until the caller enqueues or executes it, as ActivityDetailDelegate does through
 * RetrofitClient.getInstance().create(DiscApi.class). List endpoints page with offset and limit
 * query parameters.
 */
package com.bralanor.look.main.descover.api;

import com.bralanor.look.main.descover.entity.ActivitiesData;
import com.bralanor.look.main.descover.entity.ActivitiesDetailData;
import com.bralanor.look.main.descover.entity.CommentData;
import com.bralanor.look.main.descover.entity.InformationDetailData;
import com.bralanor.look.main.descover.entity.NearByData;
import com.bralanor.look.main.descover.entity.NearByDetailData;
import com.bralanor.look.main.descover.entity.NewsCateData;
import com.bralanor.look.main.descover.entity.NewsData;
import com.bralanor.look.main.index.entity.CheckCollect;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DiscApi {

    @GET("collects/check")
    Call<CheckCollect> checkCollect(@Query("userId") long userId, @Query("type") long type, @Query("targetId") long targetId);

    /**
     * Sends the same three identifiers as checkCollect, but as query parameters of a PUT with no
     * body; Call<Void> means only the response status is available to the caller.
     */
    @PUT("collects")
    Call<Void> setCollect(@Query("userId") long userId, @Query("type") long type, @Query("targetId") long targetId);

    @GET("activities")
    Call<List<ActivitiesData>> getActivities(@Query("offset") int offset, @Query("limit") int limit);

    @GET("news/{newId}")
    Call<InformationDetailData> getNewsDetail(@Path("newId") long newId);

    @GET("news/cates")
    Call<List<NewsCateData>> getNewsCates();

    @GET("news")
    Call<List<NewsData>> getNews(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same path as getNews; the extra cateId query parameter is the only difference in the
     * request.
     */
    @GET("news")
    Call<List<NewsData>> getNewsByCate(@Query("cateId") int cateId,
                                       @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Comments are addressed by the pair type and targetId, so one endpoint serves several kinds
     * of target.
     */
    @GET("comments")
    Call<List<CommentData>> getComments(@Query("type") int type, @Query("targetId") long targetId,
                                        @Query("offset") int offset, @Query("limit") int limit);


    @FormUrlEncoded
    @POST("comments")
    Call<Void> setComments(@Field("userId") long userId, @Field("type") int type,
                           @Field("targetId") long targetId, @Field("content") String content);


    /**
     * The news id is an int here while getNewsDetail takes a long, so callers holding a long id
     * must narrow it.
     */
    @FormUrlEncoded
    @POST("news/{newId}/reports")
    Call<Void> report(@Path("newId") int newId, @Field("type") int type);

    /**
     * 附近商铺
     */
    @GET("shops")
    Call<List<NearByData>> getShops(@Query("lat") double lat, @Query("lng") double lng,
                                    @Query("offset") int offset, @Query("limit") int limit,
                                    @Query("level") int level);


    /**
     * The caller's coordinates travel with the shop id, and NearByDetailData carries a distance
     * field in the response.
     */
    @GET("shops/{shopId}")
    Call<NearByDetailData> getShopDetail(@Path("shopId") long shopId,
                                         @Query("lat") double lat, @Query("lng") double lng);


    /**
     * Used by ActivityDetailDelegate with the id passed in through its arguments.
     */
    @GET("activities/{id}")
    Call<ActivitiesDetailData> getActivitiesDetail(@Path("id") long id);

}
