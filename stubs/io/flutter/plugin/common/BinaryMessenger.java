package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for Flutter's BinaryMessenger (not served here): it joins the platform's channel
 * handlers to the Dart side in process, without a codec. callPlatform and listenOnDart are the
 * Dart side, for the start example and the tests.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, Consumer<MethodCall>> dartListeners = new HashMap<>();

    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        platformHandlers.put(channel, handler);
    }

    void sendToDart(String channel, MethodCall call) {
        Consumer<MethodCall> listener = dartListeners.get(channel);
        if (listener != null) {
            listener.accept(call);
        }
    }

    /**
     * Sends a call from Dart to the channel's platform handler; a channel with no handler answers
     * notImplemented.
     */
    public void callPlatform(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /**
     * Hears on the Dart side the platform's invokeMethod calls on a channel.
     */
    public void listenOnDart(String channel, Consumer<MethodCall> listener) {
        dartListeners.put(channel, listener);
    }
}
