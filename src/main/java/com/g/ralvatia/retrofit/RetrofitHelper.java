/*
 * Builds Retrofit clients against a shared, changeable base URL and uses them for one asynchronous
 * hub lookup. Each call to getRetrofit or getRetrofitWithTimeOut creates a new lenient Gson,
 * OkHttpClient and Retrofit and reads apiBaseUrl at that moment, so changeApiBaseUrl affects only
 * clients built afterwards. getCurrentHubs chooses an endpoint, enqueues the call and reports
 * failures to the InterfaceHubsFound it is given.
 */
package com.g.ralvatia.retrofit;

import android.util.Log;

import com.ralvatia.items.hubs.HubSearch;
import com.g.ralvatia.interfaces.InterfaceHubsFound;
import com.g.ralvatia.retrofit.api.GetHubsAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    public static final String TAG = "Retrofit";

    /**
     * Set once when the class loads, from the ralvatia.server system property or the default when
     * the property is unset, with app_api/ appended. Retrofit requires this value to end in a
     * slash.
     */
    public static String apiBaseUrl = System.getProperty("ralvatia.server", "https://api.example/") + "app_api/";

    /**
     * The new value replaces the whole URL, so app_api/ is not added. It must already end in a
     * slash, or the next client build throws.
     */
    public static void changeApiBaseUrl(String newUrl) {
        apiBaseUrl = newUrl;
    }

    public static void getCurrentHubs(boolean manualLocation, String networkName,
                                      String userId, String key, String lat, String lon,
                                      final InterfaceHubsFound hubsFound) {
        GetHubsAPI getHubsAPI = getRetrofit().create(GetHubsAPI.class);

        Call<HubSearch> call;
        // The two branches send the same arguments to different endpoints chosen by whether the
        // location was set by hand.
        if(manualLocation) {
            call = getHubsAPI.getInaccurateCurrentHubs(lat, lon, key, "", userId);
        } else {
            call = getHubsAPI.getCurrentHub(lat, lon, key, "", userId);
        }

        call.enqueue(new Callback<HubSearch>() {
            @Override
            public void onResponse(Call<HubSearch> call, Response<HubSearch> response) {

                Log.d(TAG, "Current Hub search responce "+
                        response.raw().request().url());
                // connectionError fires for a non-2xx status or an empty body, as well as for the
                // transport failures handled in onFailure.
                if (!response.isSuccessful() || response.body() == null) {
                    hubsFound.connectionError();
                }
            }

            @Override
            public void onFailure(Call<HubSearch> call, Throwable t) {
                Log.d(TAG, "Hub search failure");
                hubsFound.connectionError();
            }
        });
    }

    /**
     * Lenient parsing lets Gson accept slightly malformed JSON. Both timeouts are fixed at 60
     * seconds.
     */
    public static Retrofit getRetrofit() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

    /**
     * Both timeouts are in seconds. For example, (30, 10) waits up to 30 s for response data and
     * up to 10 s to connect.
     */
    public static Retrofit getRetrofitWithTimeOut(long readTimeout, long connectTimeout) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(readTimeout, TimeUnit.SECONDS);
        httpClient.connectTimeout(connectTimeout, TimeUnit.SECONDS);

        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

}
