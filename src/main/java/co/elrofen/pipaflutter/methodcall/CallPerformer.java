/*
 * Performs a call and reports its outcome through a Callback.
 */
package co.elrofen.pipaflutter.methodcall;

public interface CallPerformer<Args, Response> {
    void perform(Args args, Callback<Response> callback);
}
