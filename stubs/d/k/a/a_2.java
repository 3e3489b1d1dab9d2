// Stand-in for an outside call whose library the code does not tell; it takes the activity
// and does nothing with it.
package d.k.a;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity) {
    }
}
