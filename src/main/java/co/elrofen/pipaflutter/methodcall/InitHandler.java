/*
 * Answers the "init" and "deinit" methods by calling the Initializer and replying success with
 * null, and hands every other method call to the wrapped handler.
 */
package co.elrofen.pipaflutter.methodcall;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class InitHandler implements MethodChannel.MethodCallHandler {

  private final MethodChannel.MethodCallHandler handler;
  private final Initializer initializer;

  public InitHandler(MethodChannel.MethodCallHandler handler, Initializer initializer) {
    this.handler = handler;
    this.initializer = initializer;
  }

  @Override
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    switch (methodCall.method) {
      case "init":
        // isInitialized is not consulted here, so each init or deinit call reaches the
        // Initializer.
        initializer.init();
        result.success(null);
        break;
      case "deinit":
        initializer.deinit();
        result.success(null);
        break;
      default:
        handler.onMethodCall(methodCall, result);
    }
  }

}
