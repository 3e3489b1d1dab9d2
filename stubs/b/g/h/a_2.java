// Stand-in for androidx.core's ActivityCompat under the name the decompiled Java uses.
package b.g.h;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 {
    public static void o(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
