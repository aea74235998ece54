/*
 * Abstract callback that holds a Flutter method-channel result and has one hook for confirming and
 * one for rejecting.
 */
package com.g.ralvatia.flutter;

import io.flutter.plugin.common.MethodChannel;

public abstract class ConfirmationDialogCallback {

    public MethodChannel.Result result;

    public ConfirmationDialogCallback(MethodChannel.Result result) {
        this.result = result;
    }

    public abstract void onConfirm();

    public abstract void onReject();
}
