/*
 * Fetches directory data for a network with a single GET that carries user_id, auth_key and
 * network_id as query parameters, and parses the reply into DirectoryModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.directory.DirectoryModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectoryAPI {
    @GET("directory_data_get.php")
    Call<DirectoryModel> getDirectoryData(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("network_id") String network_id
    );
}
