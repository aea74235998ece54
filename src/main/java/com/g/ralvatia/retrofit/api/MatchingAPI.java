/*
 * Declares Retrofit GET calls for matching: rejecting or accepting another user by match_user_id,
 * and updating the caller's matching profile. Every parameter goes into the URL query string, so
 * Retrofit URL-encodes each value, and a null argument drops that parameter from the request.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.matching.MatchAcceptUserModel;
import com.g.ralvatia.retrofit.model.matching.MatchRejectUserModel;
import com.g.ralvatia.retrofit.model.matching.MatchUserProfileUpdateModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchingAPI {

    @GET("match_reject_user.php")
    Call<MatchRejectUserModel> rejectUserCall(@Query("user_id") String user_id,
                                              @Query("auth_key") String authKey,
                                              @Query("match_user_id") String match_user_id);

    /**
     * gender, interested_in_gender and dob are passed as plain strings. No format is enforced
     * here, so callers must already hold them in the form the endpoint expects.
     */
    @GET("user_matching_profile_update.php")
    Call<MatchUserProfileUpdateModel> updateUserProfileForMatching(@Query("user_id") String user_id,
                                                                   @Query("auth_key") String authKey,
                                                                   @Query("gender") String gender,
                                                                   @Query("interested_in_gender") String interested_in_gender,
                                                                   @Query("dob") String dob);


    @GET("match_accept_user.php")
    Call<MatchAcceptUserModel> acceptUserCall(@Query("user_id") String user_id,
                                              @Query("auth_key") String authKey,
                                              @Query("match_user_id") String match_user_id);

}
