// Stand-in for the Flutter engine's binary messenger: each channel name has at most one
// handler on the platform side; the Dart side sends a method call to a channel and gets the
// handler's reply.
package f.a.e.a;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private final Map<String, k_2.Handler> handlers = new HashMap<>();

    void setHandler(String channel, k_2.Handler handler) {
        handlers.put(channel, handler);
    }

    /** Sends a call from the Dart side; the handler answers through reply. */
    public void send(String channel, j_2 call, k_2.d_2 reply) {
        k_2.Handler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on channel " + channel);
        }
        handler.onMethodCall(call, reply);
    }
}
