// Stand-in for Kotlin's Intrinsics under the name the decompiled Java uses: each call is handed
// on to kotlin.jvm.internal.Intrinsics.
package h.j.c;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("deprecation")
public class f_2 {
    public static void e(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void i() {
        Intrinsics.throwNpe();
    }

    public static void m(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
