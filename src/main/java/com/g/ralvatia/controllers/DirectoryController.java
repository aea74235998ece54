/*
 * Fetches a network's directory and caches it. On success the listener first receives the data,
 * then SettingsController stores it, and any chats it lists are added to the stored community
 * list.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.DirectoryAPI;
import com.g.ralvatia.retrofit.model.directory.DirectoryData;
import com.g.ralvatia.retrofit.model.directory.DirectoryModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryController {

    public static DirectoryController instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static DirectoryController getInstance() {
        if (instance == null) {
            instance = new DirectoryController();
        }
        return instance;
    }

    public interface DirectoryListener {
        void onSuccess(DirectoryData directoryResponseModel);

        void onError();
    }

    public void getDirectoryData(Context context, String userId, String authKey, String networkId, DirectoryListener listener) {
        DirectoryAPI directoryAPI = RetrofitHelper.getRetrofit().create(DirectoryAPI.class);
        directoryAPI.getDirectoryData(userId, authKey, networkId).enqueue(new Callback<DirectoryModel>() {
            @Override
            public void onResponse(Call<DirectoryModel> call, Response<DirectoryModel> response) {
                // A reply without directory data goes to onError whatever its success value.
                if (response != null && response.body() != null && response.body().getDirectoryData() != null) {
                    if (response.body().getSuccess() == 1) {
                        listener.onSuccess(response.body().getDirectoryData());
                        // The data is stored only after onSuccess returns, so code inside
                        // onSuccess that reads the stored directory still sees the previous copy.
                        SettingsController.setDirectoryData(context, response.body().getDirectoryData());
                        // An empty or missing chat list leaves the community list untouched.
                        if (response.body().getDirectoryData().getChats() != null && response.body().getDirectoryData().getChats().size() > 0) {
                            SettingsController.addToCommunityList(context, response.body().getDirectoryData().getChats());
                        }
                    } else if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 0) {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<DirectoryModel> call, Throwable t) {
                // A network failure reports onError without the Throwable.
                listener.onError();
            }
        });
    }

}
