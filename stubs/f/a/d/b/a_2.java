// Stand-in for the Flutter engine (not rebuilt here): it holds the added plugins and the
// binary messenger through which the Dart side and the channels talk.
package f.a.d.b;

import java.util.ArrayList;
import java.util.List;

import f.a.e.a.c_2;

public class a_2 {
    private final Plugins plugins = new Plugins();
    private final DartExecutor dartExecutor = new DartExecutor();

    public Plugins p() {
        return plugins;
    }

    public DartExecutor h() {
        return dartExecutor;
    }

    public static class Plugins {
        private final List<Object> added = new ArrayList<>();

        /** Adds a plugin to the engine. */
        public void f(Object plugin) {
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
        private final c_2 messenger = new c_2();

        /** The binary messenger. */
        public c_2 i() {
            return messenger;
        }
    }
}
