// Stand-in for Kotlin's object holder (Ref.ObjectRef).
package h.j.c;

public class i_2<T> {
    public T b;
}
