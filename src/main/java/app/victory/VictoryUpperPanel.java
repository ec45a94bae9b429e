/*
 * Wraps an UpperPanel for the victory screen, sized to it and registered as UPPER_PANEL; hide
 * refreshes the panel's reward visibility.
 */
package app.victory;

import app.bonus.UpperPanel;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import game.ui.widgets.Hideable;

public final class VictoryUpperPanel extends ChildrenGroup implements Hideable {
    public UpperPanel panel;

    public VictoryUpperPanel() {
        this.setTransform(false);
        // The flag is inverted: when it is set, the panel receives false.
        final boolean b = !MatchGame.getGameData().getFlag("flag.victory.replace.text");
        this.panel = new UpperPanel(b);
        this.setSize(this.panel.getWidth(), this.panel.getHeight());
        this.children.put("UPPER_PANEL", this.panel);
        this.addActor(this.panel);
    }

    @Override
    public final void hide() {
        this.panel.refreshRewardVisibility();
    }
}
