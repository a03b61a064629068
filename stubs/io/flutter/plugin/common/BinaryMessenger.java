// Stand-in for Flutter's BinaryMessenger: channel name -> method call handler, no Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter's BinaryMessenger takes byte-level message handlers, not method call handlers.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Calls the handler set for the channel as the Dart side would. */
    void deliver(String channel, MethodCall call, MethodChannel.Result result);
}
