// Stand-in for Flutter's DartExecutor: its messenger keeps the handler set for each channel
// name, and deliver plays the Dart side's call on a channel.
package io.flutter.embedding.engine.dart;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void deliver(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Call and result pass here as plain objects and synchronously, while Flutter encodes
            // each call and delivers it as a message.
            handler.onMethodCall(call, result);
        }
    }
}
