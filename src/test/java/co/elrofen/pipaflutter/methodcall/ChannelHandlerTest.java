/*
 * Checks how ChannelHandler serves a call. The named handler parses the argument, the performer
 * works on it and reports through a callback, and the transform shapes the success value; failures
 * become error answers. The helper builds a fresh channel with one handler, "length", and sends it
 * text "hello".
 */
package co.elrofen.pipaflutter.methodcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.elrofen.pipaflutter.DartSide;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    /**
     * The Answer is complete on return only because every performer here calls back, or throws,
     * before returning.
     */
    private static DartSide.Answer call(CallPerformer<String, Integer> performer, String method) {
        ChannelHandler channel = new ChannelHandler("test_channel").addCallHandler("length",
                new CallHandler<String, Integer>(call -> call.argument("text"), performer,
                        length -> "length " + length));
        DartSide.Answer answer = new DartSide.Answer();
        channel.onMethodCall(new MethodCall(method, Map.of("text", "hello")), answer);
        return answer;
    }

    @Test
    public void parsedArgumentIsPerformedAndItsResultTransformed() {
        DartSide.Answer answer = call((text, callback) ->
                callback.call(AsyncResult.successful(text.length())), "length");

        // "hello" has five characters, so the transform gives "length 5".
        assertEquals("length 5", answer.value);
    }

    @Test
    public void failuresAnswerErrors() {
        // A FlutterException keeps its own code, message and details in the error answer.
        DartSide.Answer flutter = call((text, callback) -> callback.call(AsyncResult.failed(
                new FlutterException("bad_text", "Bad text", "details"))), "length");
        assertEquals("bad_text", flutter.code);
        assertEquals("Bad text", flutter.message);
        assertEquals("details", flutter.details);

        // Any other exception becomes code unknown with the exception's message.
        DartSide.Answer other = call((text, callback) ->
                callback.call(AsyncResult.failed(new IllegalStateException("broken"))), "length");
        assertEquals("unknown", other.code);
        assertEquals("broken", other.message);

        // A performer that throws instead of calling back is caught and answered the same way,
        // with null details.
        DartSide.Answer thrown = call((text, callback) -> {
            throw new IllegalArgumentException("thrown");
        }, "length");
        assertEquals("unknown", thrown.code);
        assertEquals("thrown", thrown.message);
        assertNull(thrown.details);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // No handler is named width, so the channel answers notImplemented.
        assertEquals("notImplemented", call((text, callback) -> { }, "width").kind);
    }
}
