/*
 * Fetches featured content with one Retrofit call and passes the body to the listener only when
 * its success flag equals 1; a missing body or flag, any other value and a transport failure
 * report onError.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.retrofit.FeaturedContent;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.FeaturedContentAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedContentController {

    public interface FeaturedContentListener{

        void onSuccess(FeaturedContent featuredContent);
        void onError();
    }

    public static FeaturedContentController instance;

    public static FeaturedContentController getInstance(){
        if (instance == null) instance = new FeaturedContentController();
        return instance;
    }

    public void getFeaturedContent(FeaturedContentListener  listener){

        // The content is requested for a fixed identifier string, not for anything taken from the
        // user or settings.
        RetrofitHelper.getRetrofit().create(FeaturedContentAPI.class).getContent("com.heyhub.beckethouse").enqueue(new Callback<FeaturedContent>() {
            @Override
            public void onFailure(Call<FeaturedContent> call, Throwable t) {
                listener.onError();
            }

            @Override
            public void onResponse(Call<FeaturedContent> call, Response<FeaturedContent> response) {

                // An exception thrown here, including one from the listener's own onSuccess, is
                // printed, and no further callback is made.
                try{
                    if(response == null || response.body() == null || response.body().getSuccess() == null || !response.body().getSuccess().equals(1)){
                        listener.onError();
                        return;
                    }

                    listener.onSuccess(response.body());

                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

}
