package co.elrofen.pipaflutter.methodcall;

/**
 * Runs a side step on every result, whether it succeeded or failed.
 */
public class AsyncFinal<T> implements Callback<T> {

    /**
     * Return a function that executes a callback after every async callback
     * @param callback callback to be executed
     * @param finalCallback callback to be executed
     * @param <T> type of the callback argument
     * @return callback wrapper to execute callbacks
     */
    public static <T> AsyncFinal<T> asyncFinal(Callback<T> callback, AsyncFinal.FinalCallback finalCallback) {
        return new AsyncFinal<>(callback, finalCallback);
    }

    private final Callback<T> callback;
    private final FinalCallback finalCallback;

    private AsyncFinal(Callback<T> callback, FinalCallback finalCallback) {
        this.callback = callback;
        this.finalCallback = finalCallback;
    }

    @Override
    public void call(AsyncResult<T> result) {
        // finalCallback runs before the wrapped callback. If finalCallback throws, the wrapped
        // callback is never reached.
        finalCallback.call();
        callback.call(result);
    }

    public interface FinalCallback {
        void call();
    }
}
