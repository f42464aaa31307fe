package co.elrofen.pipaflutter.methodcall;

/**
 * A simple async callback for android platform.
 * @param <T> The type of the result of the callback
 */
public interface Callback<T> {
    /**
     * Gets either a success or a failure; check succeeded() before reading result().
     */
    void call(AsyncResult<T> result);
}
