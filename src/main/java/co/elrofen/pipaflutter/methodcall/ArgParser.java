/*
 * Reads a typed argument out of an incoming Flutter MethodCall.
 */
package co.elrofen.pipaflutter.methodcall;

import io.flutter.plugin.common.MethodCall;

public interface ArgParser<T> {
  T read(MethodCall call);
}
