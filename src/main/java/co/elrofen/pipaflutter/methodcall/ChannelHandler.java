/*
 * Dispatches calls arriving on one channel to the CallHandler registered under the call's method
 * name, and answers notImplemented when no handler matches.
 */
package co.elrofen.pipaflutter.methodcall;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class ChannelHandler implements MethodChannel.MethodCallHandler {

  private static final String TAG = "ChannelHandler";

  private final Map<String, CallHandler> handlerMap = new HashMap<>();
  private final String name;

  public ChannelHandler(String name) {
    this.name = name;
  }

  /**
   * Registering the same name again replaces the earlier handler; returning this lets
   * registrations be chained.
   */
  public ChannelHandler addCallHandler(String name, CallHandler handler) {
    this.handlerMap.put(name, handler);
    return this;
  }

  @Override
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    // The channel name is used only in this log line.
    Log.i(TAG, "Received message on channel " + name + " at method " + methodCall.method);

    CallHandler handler = handlerMap.get(methodCall.method);
    if(handler != null) {
      handler.call(methodCall, result);
    } else {
      result.notImplemented();
    }
  }

}
