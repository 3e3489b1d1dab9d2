// Stand-in for the Flutter method channel: a named channel on a binary messenger, with its
// handler and the result the handler answers through.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of this channel's method calls. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The result of a method call. */
    public interface Result {
        /** Answers with success. */
        void success(Object value);
    }
}
