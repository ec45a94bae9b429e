// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.core.expression.variables;

import com.yandex.div.data.Variable;

public final class GlobalVariableController {
    public static void a(GlobalVariableController controller, Variable[] variables) {
    }
}
