/*
 * Reports an issue through a multipart POST to one endpoint, with two overloads: one without
 * media, and one that adds a file part and a thumbnail. Both send user, network, location, title
 * and description parts, two boolean flags, and a PartMap of extra parts.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface IssueStoryAPI {
    /**
     * The booleans go through the configured converter. Each PartMap entry becomes a part named by
     * its key, and a null key or value makes Retrofit throw when the request is built.
     */
    @Multipart
    @POST("issue_report.php")
    Call<UploadPostCommunityResponse> uploadIssueStoryPost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("network_id") RequestBody network_id,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part("location_id") RequestBody location_id,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("is_high_priority") boolean is_high_priority,
            @Part("did_report_anonymously") boolean did_report_anonymously,
            @PartMap() Map<String, RequestBody> partMap
    );

    /**
     * Sends the same fields plus postFile, which must be a MultipartBody.Part with its own name,
     * and a thumbnail part.
     */
    @Multipart
    @POST("issue_report.php")
    Call<UploadPostCommunityResponse> uploadIssueStoryPost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("network_id") RequestBody network_id,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part("location_id") RequestBody location_id,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("is_high_priority") boolean is_high_priority,
            @Part("did_report_anonymously") boolean did_report_anonymously,
            @Part MultipartBody.Part postFile,
            @Part("thumbnail") RequestBody thumbnail,
            @PartMap() Map<String, RequestBody> partMap
    );
}
