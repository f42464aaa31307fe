/*
 * Plays the Dart side in tests. call wraps a method and its arguments in a MethodCall, sends it on
 * a channel and returns an Answer recording the platform's reply; listen collects the calls the
 * platform makes to Dart into heard, in arrival order. A handler may reply after call returns, so
 * tests read the Answer after driving the main looper.
 */
package co.elrofen.pipaflutter;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Dart side of the app's channels in tests: sends calls, keeps their answers, and hears the
 * calls that the platform makes.
 */
public class DartSide {
    /**
     * One list for every listened channel, in the order the calls arrive.
     */
    public final List<MethodCall> heard = new ArrayList<>();
    private final BinaryMessenger messenger;

    public DartSide(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Uses the activity's own engine messenger, so calls reach the handlers the activity
     * registered.
     */
    public DartSide(MainActivity activity) {
        this(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger());
    }

    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        // The Answer is returned as it is; its kind stays null while the handler holds back its
        // reply.
        messenger.callPlatform(channel, new MethodCall(method, arguments), answer);
        return answer;
    }

    public void listen(String channel) {
        messenger.listenOnDart(channel, heard::add);
    }

    /**
     * One answer; kind is null until it comes, then "success", "error" or "notImplemented".
     */
    public static class Answer implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String code;
        public String message;
        public Object details;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            code = errorCode;
            message = errorMessage;
            details = errorDetails;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            // Gives, for example, "success null", "error -1: message" or "notImplemented";
            // StartExample prints this form.
            return kind + ("error".equals(kind) ? " " + code + ": " + message : "")
                    + ("success".equals(kind) ? " " + value : "");
        }
    }
}
