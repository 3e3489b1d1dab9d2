// Stand-in for androidx.core's ContextCompat under the name the decompiled Java uses.
package b.g.i;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
