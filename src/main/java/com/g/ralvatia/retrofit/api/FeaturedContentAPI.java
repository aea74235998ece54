/*
 * Fetches featured content for one package_id with a GET and parses it into FeaturedContent. No
 * user credentials are sent.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.FeaturedContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeaturedContentAPI {
    @GET("featured_content_get.php")
    Call<FeaturedContent> getContent(@Query("package_id") String package_id);
}
