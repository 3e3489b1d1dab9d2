// Stand-in for the Flutter method call: the method name and its arguments, typed as the Dart
// side sent them.
package f.a.e.a;

import java.util.Map;

public class j_2 {
    /** The method name. */
    public final String a;
    private final Object arguments;

    public j_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** All the arguments. */
    @SuppressWarnings("unchecked")
    public <T> T b() {
        return (T) arguments;
    }

    /** One argument of a map of arguments, or null. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
