package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.MailScanAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton that sends package alert updates and reports through MailScanListener.
 */
public class MailScanController {

    public static MailScanController instance = null;


    public interface MailScanListener {
        void onSuccess();

        void onError();
    }

    public static MailScanController getInstance() {
        if (null == instance)
            instance = new MailScanController();
        return instance;
    }


    public void sendPackageAlert(final Context context, String userId, String authKey, String alertId, String packageStatus, String packageNote, final MailScanListener listener) {
        MailScanAPI api = RetrofitHelper.getRetrofit().create(MailScanAPI.class);
        // Note and status are passed to the API in the reverse order of this method's parameters,
        // with packageNote before packageStatus.
        Call<CreatePostModel> call = api.sendPackageAlert(
                userId,
                authKey,
                alertId,
                packageNote,
                packageStatus
        );

        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null) {
                    // A success value other than 0 or 1 calls neither listener method, so the
                    // caller may wait forever.
                    if (response.body().getSuccess() == 1) {
                        listener.onSuccess();
                    } else if (response.body().getSuccess() == 0) {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

}
