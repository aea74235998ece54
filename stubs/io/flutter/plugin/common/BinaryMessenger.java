// Stand-in for the Flutter engine's messenger: no Flutter engine or Dart code runs here. It keeps
// the handlers that native code registers (by channel name) so a caller playing the Dart side can
// reach them, and records everything native code sends to Dart.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {

    // One message from native code to Dart. For events, method is "success", "error" or
    // "endOfStream"; result is the reply callback of invokeMethod(..., Result), or null.
    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;
        public final MethodChannel.Result result;

        Sent(String channel, String method, Object arguments, MethodChannel.Result result) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
            this.result = result;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final List<Sent> invocations = new ArrayList<>();
    private final List<Sent> events = new ArrayList<>();

    synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    synchronized void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    synchronized void recordInvocation(String channel, String method, Object arguments, MethodChannel.Result result) {
        invocations.add(new Sent(channel, method, arguments, result));
    }

    synchronized void recordEvent(String channel, String kind, Object payload) {
        events.add(new Sent(channel, kind, payload, null));
    }

    // Dart side: calls the native handler of the channel; with none registered, notImplemented().
    // A handler that throws answers error("error", message, null), as the real channel does.
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = methodHandlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            result.error("error", e.getMessage(), null);
        }
    }

    // Dart side: subscribes to an event channel; events then land in getSentEvents().
    // Returns false when no stream handler is registered.
    public boolean listenFromDart(final String channel, Object arguments) {
        EventChannel.StreamHandler handler;
        synchronized (this) {
            handler = streamHandlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                recordEvent(channel, "success", event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                recordEvent(channel, "error", Arrays.asList(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void endOfStream() {
                recordEvent(channel, "endOfStream", null);
            }
        });
        return true;
    }

    public boolean cancelFromDart(String channel, Object arguments) {
        EventChannel.StreamHandler handler;
        synchronized (this) {
            handler = streamHandlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onCancel(arguments);
        return true;
    }

    // MethodChannel.invokeMethod calls made by native code, oldest first.
    public synchronized List<Sent> getSentInvocations() {
        return new ArrayList<>(invocations);
    }

    // EventSink calls made by native code, oldest first.
    public synchronized List<Sent> getSentEvents() {
        return new ArrayList<>(events);
    }
}
