package co.elrofen.pipaflutter.methodcall;

/**
 * Fields are set only through successful and failed. A success has a null cause and a failure a
 * null result, so check succeeded() first.
 */
public class AsyncResult<T> {

    /**
     * Return a successful AsyncResult
     * @param value result of the async procedure
     * @param <T> type of the result
     * @return successful AsyncResult
     */
    public static <T> AsyncResult<T> successful(T value) {
        return new AsyncResult<>(true, value, null);
    }

    /**
     * Return a failed AsyncResult
     * @param cause the reason the async procedure failed
     * @param <T> type of the result
     * @return failed AsyncResult
     */
    public static <T> AsyncResult<T> failed(Throwable cause) {
        return new AsyncResult<>(false, null, cause);
    }

    private boolean succeeded;
    private T result;
    private Throwable cause;

    private AsyncResult(boolean succeeded, T result, Throwable cause) {
        this.succeeded = succeeded;
        this.result = result;
        this.cause = cause;
    }

    public boolean succeeded() {
        return succeeded;
    }

    public T result() {
        return result;
    }

    public Throwable cause() {
        return cause;
    }
}
