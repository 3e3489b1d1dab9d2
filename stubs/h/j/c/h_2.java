// Stand-in for Kotlin's boolean holder (Ref.BooleanRef).
package h.j.c;

public class h_2 {
    public boolean b;
}
