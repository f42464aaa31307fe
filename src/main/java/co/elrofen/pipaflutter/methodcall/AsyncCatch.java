package co.elrofen.pipaflutter.methodcall;

/**
 * Lets a caller turn a failed result into a replacement; successful results pass through to the
 * wrapped callback untouched.
 */
public class AsyncCatch<T> implements Callback<T> {

    /**
     * Return a function that executes a callback if an async result failed
     * @param callback the original callback
     * @param catchCallback callback to override the result
     * @param <T> type of the original result
     * @return function which wraps a function with an error catching procedure
     */
    public static <T> AsyncCatch<T> asyncCatch(Callback<T> callback, Function<Throwable, AsyncResult<T>> catchCallback) {
        return new AsyncCatch<>(callback, catchCallback);
    }

    private final Callback<T> callback;
    private final Function<Throwable, AsyncResult<T>> catchCallback;

    private AsyncCatch(Callback<T> callback, Function<Throwable, AsyncResult<T>> catchCallback) {
        this.callback = callback;
        this.catchCallback = catchCallback;
    }

    @Override
    public void call(AsyncResult<T> result) {
        if (result.succeeded()) {
            callback.call(result);
        } else {
            // Whatever catchCallback returns, whether a success or another failure, goes to the
            // wrapped callback as is.
            AsyncResult<T> catchResult = catchCallback.call(result.cause());
            callback.call(catchResult);
        }
    }

    public interface Function<T,R>{
        R call(T arg);
    }
}
