// Stand-in for the permissions library's handler (see b_2).
package d.i.a.a;

import android.content.Context;

import java.util.ArrayList;

public abstract class a_2 {
    /** All the permissions are granted. */
    public abstract void c();

    /** Some permissions are denied. */
    public void b(Context context, ArrayList<String> deniedPermissions) {
    }

    /** Some permissions are blocked; true if handled here. */
    public boolean a(Context context, ArrayList<String> blockedList) {
        return false;
    }
}
