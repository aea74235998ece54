/*
 * Abstract callback that holds a Flutter method-channel result and receives a notification message
 * string.
 */
package com.g.ralvatia.flutter;

import io.flutter.plugin.common.MethodChannel;

abstract public class BroadcastStatusCallBack {
    public MethodChannel.Result result;

    public BroadcastStatusCallBack(MethodChannel.Result result) {
        this.result = result;
    }

    abstract public  void notifcationReceived(String message);
}
