// Stand-in for the Flutter host's activity (the real one comes with the Flutter engine, which is
// not rebuilt here): it creates an engine when created, hands it to z() to be configured, and
// to o() to be cleaned up when destroyed.
package f.a.d.a;

import android.app.Activity;
import android.os.Bundle;

import f.a.d.b.a_2;

public class e_2 extends Activity {
    private a_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new a_2();
        z(engine);
    }

    @Override
    protected void onDestroy() {
        o(engine);
        super.onDestroy();
    }

    /** Configures the engine. */
    public void z(a_2 flutterEngine) {
    }

    /** Cleans the engine up. */
    public void o(a_2 flutterEngine) {
    }

    /** The engine this activity runs. */
    public a_2 E() {
        return engine;
    }
}
