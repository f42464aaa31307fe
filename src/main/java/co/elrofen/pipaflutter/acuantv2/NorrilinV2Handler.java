package co.elrofen.pipaflutter.acuantv2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import co.elrofen.pipaflutter.MainActivity;
import co.elrofen.pipaflutter.methodcall.ChannelHandler;
import co.elrofen.pipaflutter.methodcall.InitHandler;
import co.elrofen.pipaflutter.methodcall.Initializer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Serves the norrilin channel: init and deinit set and clear the initialized state, and every
 * other method goes to a ChannelHandler that has no call handlers yet, so it is answered
 * notImplemented.
 */
public class NorrilinV2Handler implements MethodChannel.MethodCallHandler, Initializer {
    private static final String TAG = "c.pipa..NorrilinV2";

    private final InitHandler handler;
    private final ActivityResultHandler activityResultHandler = (requestCode, resultCode, data) -> {
        // No norrilin screen is started yet, so no request code is this handler's.
        Log.i(TAG, "Activity result " + requestCode + " / " + resultCode + ": " + data);
        return false;
    };
    private boolean initialized;

    public NorrilinV2Handler(Activity activity) {
        handler = new InitHandler(new ChannelHandler(MainActivity.NORRILIN_CHANNEL), this);
    }

    public ActivityResultHandler getActivityResultHandler() {
        return activityResultHandler;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        handler.onMethodCall(call, result);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void deinit() {
        initialized = false;
    }

    /**
     * Takes the activity results that MainActivity hands on; answers whether the request code was
     * this handler's.
     */
    public interface ActivityResultHandler {
        boolean handle(int requestCode, int resultCode, Intent data);
    }
}
