/*
 * Renders a gem through PrefixedGemRenderer with prefix "box_mode"; reset restores that prefix
 * first.
 */
package app.effects4;

public final class BoxModeEffect extends PrefixedGemRenderer {
    public BoxModeEffect() {
        super("box_mode");
    }

    @Override
    public final void reset() {
        this.prefix = "box_mode";
        super.reset();
    }
}
