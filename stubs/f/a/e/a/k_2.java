// Stand-in for the Flutter method channel: a named channel on a binary messenger, with its
// handler and the result the handler answers through.
package f.a.e.a;

public class k_2 {
    private final c_2 messenger;
    private final String name;

    public k_2(c_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of this channel's method calls. */
    public void e(Handler handler) {
        messenger.setHandler(name, handler);
    }

    public interface Handler {
        void onMethodCall(j_2 call, d_2 result);
    }

    /** The result of a method call. */
    public interface d_2 {
        /** Answers with success. */
        void a(Object value);
    }
}
