/*
 * A value able to convert itself into a Flutter-transportable object.
 */
package co.elrofen.pipaflutter.methodcall;

public interface Response {
    Object toFlutterObject();
}
