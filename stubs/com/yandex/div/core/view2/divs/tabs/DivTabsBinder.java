// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.core.view2.divs.tabs;

import com.yandex.div.core.view2.Div2View;

public final class DivTabsBinder {
    public static void b(DivTabsBinder binder, Div2View view) {
    }
}
