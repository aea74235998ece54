/*
 * Sends the matching requests (accept a user, reject a user, and update gender, interested-in
 * gender and date of birth for matching) through Retrofit and reports each outcome to a listener
 * the caller supplies. Every request is enqueued, so the method returns at once and the listener
 * is called later from Retrofit's callbacks. A response counts as success only when its body
 * carries a non-null success value equal to 1. A single shared instance is handed out by
 * getInstance.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.MatchingAPI;
import com.g.ralvatia.retrofit.model.matching.MatchAcceptUserModel;
import com.g.ralvatia.retrofit.model.matching.MatchRejectUserModel;
import com.g.ralvatia.retrofit.model.matching.MatchUserProfileUpdateModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingAPIController {

    /**
     * Created lazily by getInstance. Because the field is public, other code can also read or
     * replace it directly.
     */
    public static MatchingAPIController instance;

    public static MatchingAPIController getInstance() {
        if(instance == null){
            instance = new MatchingAPIController();
        }
        return instance;
    }

    /**
     * Asks the server to accept acceptedUserId for userId, authenticated with authKey. The result
     * reaches AcceptUserListener, which gets exactly one call per request: onUserAccepted or
     * onError.
     */
    public void makeAcceptPersonAPICall(String userId, String authKey, String acceptedUserId, AcceptUserListener listener) {
        // A new MatchingAPI proxy is built from RetrofitHelper's Retrofit on every call, and none
        // is kept in this class.
        RetrofitHelper.getRetrofit().create(MatchingAPI.class)
                .acceptUserCall(userId, authKey, acceptedUserId).enqueue(new retrofit2.Callback<MatchAcceptUserModel>() {
            @Override
            public void onResponse(Call<MatchAcceptUserModel> call, Response<MatchAcceptUserModel> response) {
                // The success value is a boxed type, so it is null-checked before it is compared
                // with 1. Only a value of 1 calls onUserAccepted. Any other value, or a missing
                // body, calls onError.
                if(response != null && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess() == 1) {
                    listener.onUserAccepted();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<MatchAcceptUserModel> call, Throwable t) {
                // This runs when the request itself fails.
                listener.onError();
            }
        });
    }

    /**
     * Follows the same request flow as accepting, but reports to a MatchingAPIListener. From a
     * response, only a success value of 1 reaches the listener; a request that fails calls
     * onError.
     */
    public void makeRejectPersonAPICall(String userId, String authKey, String rejectedUserId, MatchingAPIListener listener) {
        RetrofitHelper.getRetrofit().create(MatchingAPI.class).
                rejectUserCall(userId, authKey, rejectedUserId).enqueue(new retrofit2.Callback<MatchRejectUserModel>() {
            @Override
            public void onResponse(Call<MatchRejectUserModel> call, Response<MatchRejectUserModel> response) {
                if(response != null && response.body() != null && response.body().getSuccess() != null
                && response.body().getSuccess() == 1) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<MatchRejectUserModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Sends the user's gender, the gender they are interested in and their date of birth as
     * matching profile data, using the same success-field check as the other calls.
     */
    public void updateUserProfileForMatching(String userId, String authkey, String gender, String interestedInGender, String dob, MatchingAPIListener listener) {
        RetrofitHelper.getRetrofit().create(MatchingAPI.class).updateUserProfileForMatching(userId,
                authkey, gender, interestedInGender, dob).enqueue(new retrofit2.Callback<MatchUserProfileUpdateModel>() {
            @Override
            public void onResponse(Call<MatchUserProfileUpdateModel> call, Response<MatchUserProfileUpdateModel> response) {
                // A success value of 1 calls onSuccess and 0 calls deleteItemFromOutbox. Any other
                // value, a null success field or a missing body calls neither method.
                if(response != null && response.body() != null && response.body().getSuccess() != null
                && response.body().getSuccess() == 1) {
                    listener.onSuccess();
                }
                else if(response != null && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess() == 0) {
                    listener.deleteItemFromOutbox();
                }
            }

            @Override
            public void onFailure(Call<MatchUserProfileUpdateModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Listener for makeAcceptPersonAPICall: onUserAccepted when success is 1, and onError for any
     * other response or a failed request.
     */
    public interface AcceptUserListener{
        void onUserAccepted();
        void onError();
    }

    /**
     * Shared by the reject and profile-update calls. In this class, deleteItemFromOutbox is called
     * only by updateUserProfileForMatching, when the server returns success 0.
     */
    public interface MatchingAPIListener{
        void onSuccess();
        void onError();
        void deleteItemFromOutbox();
    }

}
