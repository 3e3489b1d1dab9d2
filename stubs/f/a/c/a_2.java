// Stand-in for the Flutter library's plain activity base of the alarm screen.
package f.a.c;

import android.app.Activity;

public class a_2 extends Activity {
}
