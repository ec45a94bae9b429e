// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.core.view2;

public final class Div2View {
    public static void a(Div2View view) {
    }
}
