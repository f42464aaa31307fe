package io.flutter.embedding.engine.plugins.shim;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Stand-in for Flutter's ShimPluginRegistry (not served here): it gives registerWith(Registrar)
 * plug-ins a Registrar whose messenger is the engine's.
 */
public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return () -> flutterEngine.getDartExecutor().getBinaryMessenger();
    }
}
