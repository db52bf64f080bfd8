/*
 * Declares the Retrofit calls for password login, phone-and-code login, requesting an SMS code,
 * registration and setting an invite code, each sent as a form-encoded POST.
 */
package com.bralanor.look.sign.api;

import com.bralanor.look.sign.entity.PersonalInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SignApi {

    /**
     * Both login calls and reg return the user record as PersonalInfo, with each path resolved
     * against the Retrofit instance's base URL.
     */
    @FormUrlEncoded
    @POST("users/login")
    Call<PersonalInfo> login(@Field("account") String account,
                             @Field("password") String password,
                             @Field("device") String device,
                             @Field("platform") int platform);

    @FormUrlEncoded
    @POST("users/smsLogin")
    Call<PersonalInfo> fastlogin(@Field("phone") String phone,
                                 @Field("code") String code,
                                 @Field("device") String device,
                                 @Field("platform") int platform);

    /**
     * Returns Call<Void>, so only the success or failure of the HTTP call is reported and no body
     * is parsed.
     */
    @FormUrlEncoded
    @POST("users/sms")
    Call<Void> sms(@Field("phone") String phone,
                   @Field("smsType") int smsType);

    @FormUrlEncoded
    @POST("users/reg")
    Call<PersonalInfo> reg(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("code") String code,
            @Field("inviteCode") String inviteCode,
            @Field("device") String device,
            @Field("platform") int platform
    );

    /**
     * personId fills the {personId} segment of the path, while inviteCode is sent as a form field.
     */
    @FormUrlEncoded
    @POST("users/{personId}/inviteCode")
    Call<Void> setInviteCode(
            @Path("personId") int personId,
            @Field("inviteCode") String inviteCode
    );
}
