/*
 * Turns a typed value into an object sent over the channel.
 */
package co.elrofen.pipaflutter.methodcall;

public interface CallTransformer<R> {
    Object transform(R r);
}
