package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's PluginRegistry (not served here): only the Registrar's messenger.
 */
public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}
