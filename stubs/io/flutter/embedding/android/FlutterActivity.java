// Stand-in for the Flutter host's activity (the real one comes with the Flutter engine, which is
// not rebuilt here): it creates an engine when created, hands it to configureFlutterEngine(),
// and to cleanUpFlutterEngine() when destroyed.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
    }

    @Override
    protected void onDestroy() {
        cleanUpFlutterEngine(engine);
        super.onDestroy();
    }

    /** Configures the engine. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** Cleans the engine up. */
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine this activity runs. */
    public FlutterEngine getFlutterEngine() {
        return engine;
    }
}
