// Stand-in for Flutter's embedding (not served by any registry here): an Activity that owns a
// FlutterEngine made in onCreate. No Dart code runs and nothing is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
    }

    /**
     * Public in this stub, while Flutter's FlutterActivity declares it protected.
     */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
