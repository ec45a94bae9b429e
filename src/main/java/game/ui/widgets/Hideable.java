/*
 * Interface declaring a single no-argument hide method, implemented by AbstractPanelGroup.
 */
package game.ui.widgets;

public interface Hideable {
    void hide();
}
