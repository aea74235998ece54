/*
 * Form-POSTs the user's new profile ordering. Retrofit repeats the profile_order[] field once per
 * list element in list order, so the list order is the order sent.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.ProfileOrderModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProfileOrderAPI {

    @FormUrlEncoded
    @POST("user_profile_order_update.php")
    Call<ProfileOrderModel> updateProfileOrder(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("profile_order[]") List<String> profileOrder);
}
