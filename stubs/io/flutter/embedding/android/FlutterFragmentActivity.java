package io.flutter.embedding.android;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding's FlutterFragmentActivity (not served here). It makes one
 * FlutterEngine on create, lets the app configure it, and registers the app's generated plug-ins
 * by name, as the embedding does. It shows no Flutter view.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    private static final String TAG = "FlutterFragmentActivity";

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Could not register the generated plug-ins", e);
        }
    }

    /**
     * The engine that the Dart side talks through.
     */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
