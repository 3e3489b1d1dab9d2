// Stand-in for the Flutter engine (not rebuilt here): it holds the added plugins and the
// binary messenger through which the Dart side and the channels talk.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final Plugins plugins = new Plugins();
    private final DartExecutor dartExecutor = new DartExecutor();

    public Plugins getPlugins() {
        return plugins;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static class Plugins {
        private final List<Object> added = new ArrayList<>();

        /** Adds a plugin to the engine. */
        public void add(Object plugin) {
            added.add(plugin);
        }

        /** The added plugin of that type, or null. */
        public <T> T get(Class<T> type) {
            for (Object plugin : added) {
                if (type.isInstance(plugin)) {
                    return type.cast(plugin);
                }
            }
            return null;
        }
    }

    public static class DartExecutor {
        private final BinaryMessenger messenger = new BinaryMessenger();

        /** The binary messenger. */
        public BinaryMessenger getBinaryMessenger() {
            return messenger;
        }
    }
}
