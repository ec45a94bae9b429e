// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.core.view2.animations;

public final class DivTransitionHandler {
    public static void a(DivTransitionHandler handler) {
    }
}
