/*
 * Lifecycle hooks that InitHandler invokes on init and deinit calls.
 */
package co.elrofen.pipaflutter.methodcall;

public interface Initializer {
  boolean isInitialized();
  void init();
  void deinit();
}
