/*
 * Hosts the Flutter UI and attaches three method channels to the engine's messenger: a regular
 * channel for notification and settings calls, a fingerprint channel, and the Norrilin channel.
 * configureFlutterEngine creates each handler and keeps it, with its channel, in fields. The
 * fingerprint handler's listener calls back into Dart over its own channel. Activity results are
 * passed on to the Norrilin handler, while the launch intent and new intents are only logged.
 */
package co.elrofen.pipaflutter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import co.elrofen.pipaflutter.acuantv2.NorrilinV2Handler;
import co.elrofen.pipaflutter.fingerprint.FingerprintMethodHandler;
import co.elrofen.pipaflutter.fingerprint.FingerprintStatusListener;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

@SuppressLint("Registered")
public class MainActivity extends FlutterFragmentActivity {
    private static final String TAG = "c.pipa..MainActivity";

    public static final String NORRILIN_CHANNEL = "co.elrofen.pipaflutter.norrilin_channel";
    private static final String REGULAR_CHANNEL = "co.elrofen.pipaflutter.regular_channel";
    private static final String FINGERPRINT_CHANNEL = "co.elrofen.pipaflutter.fingerprint_channel";

    private RegularMethodHandler regularMethodHandler;
    private MethodChannel regularMethodChannel;
    private NorrilinV2Handler norrilinHandler;
    private MethodChannel norrilinMethodChannel;
    private FingerprintMethodHandler fingerprintMethodHandler;
    private MethodChannel fingerprintMethodChannel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // For convenience, capture the intent that launched this activity and write out to log.
        Log.i(TAG, this.getIntent().toUri(0));

    }

    /**
     * super is called before any channel is created, so the base activity's own engine setup runs
     * first.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {

        BinaryMessenger binaryMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();

        super.configureFlutterEngine(flutterEngine);

        // Register our method channel for regular usage.
        regularMethodChannel = new MethodChannel(binaryMessenger, REGULAR_CHANNEL);
        regularMethodHandler = new RegularMethodHandler(this);
        regularMethodChannel.setMethodCallHandler(regularMethodHandler);

        // Register our method channel for the biometric
        fingerprintMethodChannel = new MethodChannel(binaryMessenger, FINGERPRINT_CHANNEL);
        // The listener reads fingerprintMethodChannel when an event fires, not when it is built;
        // the field is set on the line above, so it is ready before the handler can report
        // anything.
        fingerprintMethodHandler = new FingerprintMethodHandler(this, new FingerprintStatusListener() {
            @Override
            public void fingerprintFailed() {
                // Sent with no arguments, so Dart learns only that an attempt failed.
                MainActivity.this.fingerprintMethodChannel.invokeMethod("fingerprintFailed", null);
            }

            @Override
            public void helpMsg(int errMsgId, CharSequence errString) {
                // Only errString goes to Dart; errMsgId is dropped, so the Dart side gets the text
                // but not the code.
                MainActivity.this.fingerprintMethodChannel.invokeMethod("helpMsg", errString);
            }
        });
        fingerprintMethodChannel.setMethodCallHandler(fingerprintMethodHandler);



        norrilinMethodChannel = new MethodChannel(binaryMessenger,NORRILIN_CHANNEL);
        norrilinHandler = new NorrilinV2Handler(this);
        norrilinMethodChannel.setMethodCallHandler(norrilinHandler);


    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {

        // The new intent is only logged and never passed to setIntent, so getIntent still returns
        // the launching intent.
        super.onNewIntent(intent);
        Log.i(TAG, "Intent received: " + intent.toString());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // norrilinHandler is set only in configureFlutterEngine. Every activity result goes to it
        // whatever the request code, and its handler decides which apply.
        norrilinHandler.getActivityResultHandler().handle(requestCode, resultCode, data);

    }


}
