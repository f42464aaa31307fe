/*
 * Serves one Flutter method call: the ArgParser builds the argument, the CallPerformer does the
 * work and calls back, and on success the CallTransformer builds the reply; every failure becomes
 * result.error.
 */
package co.elrofen.pipaflutter.methodcall;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CallHandler<T, R> {


    private final ArgParser<T> argParser;
    private final CallPerformer<T, R> performer;
    private final CallTransformer<R> responder;

    public CallHandler(ArgParser<T> argParser, CallPerformer<T, R> performer, CallTransformer<R> responder) {
        this.argParser = argParser;
        this.performer = performer;
        this.responder = responder;
    }

    /**
     * A FlutterException keeps its own code and details; any other throwable is reported with code
     * "unknown" and null details.
     */
    private void handleException(Throwable cause, MethodChannel.Result result) {
        if(cause instanceof FlutterException) {
            FlutterException exception = (FlutterException) cause;
            result.error(exception.code, exception.getMessage(), exception.details);
        } else {
            result.error("unknown", cause.getMessage(), null);
        }
    }

    void call(MethodCall methodCall, final MethodChannel.Result result) {
        // Parsing sits outside the try, so a parser exception is thrown to the caller rather than
        // returned as a channel error.
        final T argument = argParser.read(methodCall);

        try {
            performer.perform(argument, ar -> {
                if(ar.succeeded()) {
                    result.success(responder.transform(ar.result()));
                } else {
                    handleException(ar.cause(), result);
                }
            });
        } catch (Throwable cause) {
            handleException(cause, result);
        }
    }
}
