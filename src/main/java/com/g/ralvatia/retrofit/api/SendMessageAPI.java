/*
 * Sends a direct message to receiver_user_id through a GET, so the message text travels
 * URL-encoded in the query string. The reply parses as GetMessageConversationModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.GetMessageConversationModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SendMessageAPI {

    @GET("message_send")
    Call<GetMessageConversationModel> send_message(
            @Query("user_id") String user_id,
            @Query("receiver_user_id") String receiver_user_id,
            @Query("message") String message,
            @Query("auth_key") String auth_key);


}
