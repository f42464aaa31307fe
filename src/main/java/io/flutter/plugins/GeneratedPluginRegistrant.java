/*
 * Registers the one plug-in this build has with a Flutter engine. It goes through a shim registry,
 * which hands out old-style registrars on top of an embedding engine.
 */
package io.flutter.plugins;

import androidx.annotation.NonNull;

import co.elrofen.pipacoreapiflutter.PipaCoreApiFlutterPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers the app's Flutter plug-ins with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        // The plug-in gets a registrar keyed by its fully qualified class name, and it attaches
        // its channels through that registrar.
        PipaCoreApiFlutterPlugin.registerWith(
                shimPluginRegistry.registrarFor("co.elrofen.pipacoreapiflutter.PipaCoreApiFlutterPlugin"));
    }
}
