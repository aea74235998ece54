/*
 * Form-POSTs the user's chosen interests, with Retrofit emitting one interests[] field per array
 * element in array order. The reply parses as UserInterestsModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.UserInterestsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInterestsAPI {
    @FormUrlEncoded
    @POST("user_interests_submit.php")
    Call<UserInterestsModel> submitUserInterests(@Field("user_id") String userId,
                                                 @Field("auth_key") String auth,
                                                 @Field("interests[]") String[] interests);
}
