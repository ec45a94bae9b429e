// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.core.view2.divs.widgets;

public final class DivLineHeightTextView {
    public static void a(DivLineHeightTextView view) {
    }
}
