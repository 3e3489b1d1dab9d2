// Stand-in for the AppCompat activity base of the web view screen.
package b.b.k;

import android.app.Activity;

public class c_2 extends Activity {
}
