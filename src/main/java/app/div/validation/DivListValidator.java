/*
 * Implements ListValidator as one class that can stand for many list checks. The int given at
 * construction picks which static check isValid forwards the list to, from FieldKt or a Div model
 * class. That check's boolean is returned unchanged. Each instance is fixed to one check for its
 * whole life.
 */
package app.div.validation;

import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.template.FieldKt;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivActionTemplate;
import com.yandex.div2.DivAnimation;
import com.yandex.div2.DivAnimationTemplate;
import com.yandex.div2.DivAppearanceSetTransition;
import com.yandex.div2.DivAppearanceSetTransitionTemplate;
import com.yandex.div2.DivChangeSetTransition;
import com.yandex.div2.DivChangeSetTransitionTemplate;
import com.yandex.div2.DivContainer;

import java.util.List;

public final class DivListValidator implements ListValidator {
    /**
     * Selector fixed at construction; no range check is made, so the caller must pass the case
     * number of the check it wants.
     */
    public final int index;

    public DivListValidator(int i) {
        this.index = i;
    }

    @Override
    public final boolean isValid(List newLinks) {
        // The switch is re-evaluated on every call, but because index never changes, a given
        // instance always routes to the same check.
        switch (this.index) {
            case 0:
                return FieldKt.c(newLinks);
            case 1:
                return FieldKt.d(newLinks);
            case 2:
                return FieldKt.a(newLinks);
            case 3:
                return FieldKt.b(newLinks);
            case 4:
                return DivAction.a(newLinks);
            case 5:
                return DivAction.MenuItem.c(newLinks);
            case 6:
                return DivActionTemplate.c(newLinks);
            case 7:
                return DivActionTemplate.a(newLinks);
            case 8:
                return DivActionTemplate.MenuItemTemplate.d(newLinks);
            case 9:
                return DivActionTemplate.MenuItemTemplate.a(newLinks);
            case 10:
                return DivAnimation.e(newLinks);
            case 11:
                return DivAnimationTemplate.c(newLinks);
            case 12:
                return DivAnimationTemplate.d(newLinks);
            case 13:
                return DivAppearanceSetTransition.a(newLinks);
            case 14:
                return DivAppearanceSetTransitionTemplate.a(newLinks);
            case 15:
                return DivAppearanceSetTransitionTemplate.b(newLinks);
            case 16:
                return DivChangeSetTransition.a(newLinks);
            case 17:
                return DivChangeSetTransitionTemplate.a(newLinks);
            case 18:
                return DivChangeSetTransitionTemplate.b(newLinks);
            case 19:
                return DivContainer.q(newLinks);
            case 20:
                return DivContainer.r(newLinks);
            case 21:
                return DivContainer.b(newLinks);
            case 22:
                return DivContainer.p(newLinks);
            case 23:
                return DivContainer.i(newLinks);
            case 24:
                return DivContainer.a(newLinks);
            // The default label sits before cases 25 to 28, but Java matches labels by value, so
            // 25 to 28 still reach their own branches. Only values outside 0 to 28, such as -1 or
            // 29, fall through to DivContainer.n.
            default:
                return DivContainer.n(newLinks);
            case 25:
                return DivContainer.d(newLinks);
            case 26:
                return DivContainer.k(newLinks);
            case 27:
                return DivContainer.e(newLinks);
            case 28:
                return DivContainer.j(newLinks);
        }
    }
}
