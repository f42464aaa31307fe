/*
 * Checks three building blocks of the method-call code: asyncCatch, asyncFinal and CallCreator.
 * steps records what each callback receives, in order, so each test reads the behaviour from
 * positions in that list.
 */
package co.elrofen.pipaflutter.methodcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.elrofen.pipaflutter.DartSide;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class AsyncCallbacksTest {
    private final List<Object> steps = new ArrayList<>();

    @Test
    public void asyncCatchReplacesFailuresAndPassesSuccesses() {
        // Failures go to the recovery function, whose result is passed on; successes pass straight
        // through.
        Callback<String> catching = AsyncCatch.asyncCatch(steps::add,
                cause -> AsyncResult.successful("replaced " + cause.getMessage()));

        catching.call(AsyncResult.failed(new Exception("failure")));
        AsyncResult<String> success = AsyncResult.successful("kept");
        catching.call(success);

        assertEquals("replaced failure", ((AsyncResult<?>) steps.get(0)).result());
        // The very same object reaches the wrapped callback, not a new result.
        assertSame(success, steps.get(1));
    }

    @Test
    public void asyncFinalRunsItsStepFirst() {
        AsyncResult<String> result = AsyncResult.successful("done");
        // The final step runs before the result is passed on, so "final" is first in steps.
        AsyncFinal.<String>asyncFinal(steps::add, () -> steps.add("final")).call(result);

        assertEquals("final", steps.get(0));
        assertSame(result, steps.get(1));
    }

    @Test
    public void callCreatorCallsDartWithTheTransformedMessage() {
        // A bare messenger with no engine; the channel and DartSide meet only through it.
        BinaryMessenger messenger = new BinaryMessenger();
        DartSide dart = new DartSide(messenger);
        dart.listen("events");

        // send applies the transform to 3 and calls Dart's count method with "n=3".
        new CallCreator<Integer>("count", new MethodChannel(messenger, "events"), n -> "n=" + n).send(3);

        assertEquals("count", dart.heard.get(0).method);
        assertEquals("n=3", dart.heard.get(0).arguments);
    }
}
