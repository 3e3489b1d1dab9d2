// Stand-in for a Flutter plugin's context holder: the application's context, also in a receiver
// when no activity has run.
package f.a.f.d.c;

import android.app.AppGlobals;
import android.content.Context;

public class n {
    public static Context a() {
        return AppGlobals.getInitialApplication();
    }
}
