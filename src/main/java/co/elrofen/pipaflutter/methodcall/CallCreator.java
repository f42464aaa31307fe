/*
 * Sends platform-side messages to Flutter: each message goes through the CallTransformer and is
 * invoked on the channel under the fixed method name held in address.
 */
package co.elrofen.pipaflutter.methodcall;

import io.flutter.plugin.common.MethodChannel;

public class CallCreator<T> {

    private final String address;
    private final MethodChannel channel;
    private final CallTransformer<T> transformer;

    public CallCreator(String address, MethodChannel channel, CallTransformer<T> transformer) {
        this.address = address;
        this.channel = channel;
        this.transformer = transformer;
    }

    public void send(T message) {
        channel.invokeMethod(address, transformer.transform(message));
    }

}
