/*
 * Sends a package alert about one user to the server through MailScanAPI and reports the result
 * through MailScanListener. The caller passes the user id and auth key explicitly, and a lazily
 * created shared instance is reached through getInstance.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.MailScanAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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


    /**
     * The Context parameter is not read by this method; every value sent comes from the explicit
     * arguments.
     */
    public void sendPackageAlert(final Context context, String userId, String authKey, String notifyUserId, String networkId, String message, final MailScanListener listener) {
        MailScanAPI api = RetrofitHelper.getRetrofit().create(MailScanAPI.class);
        // The message goes before the network id, as in MailScanAPI.
        Call<CreatePostModel> call = api.sendPackageAlert(
                userId,
                authKey,
                notifyUserId,
                message,
                networkId
        );

        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // Success 1 calls onSuccess and success 0 calls onError, but any other non-null
                // value calls neither callback, so a caller waiting on the listener would not be
                // notified in that case.
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null) {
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
                // Network and conversion failures land here and are reported as the same onError
                // as a server-side 0.
                listener.onError();
            }
        });
    }

}
