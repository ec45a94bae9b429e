/*
 * Lays out the two panels of the PvP screen: a result panel at the top and a booster panel at the
 * bottom. The constructor creates both, positions them, registers them under the keys PanelLayout
 * reads, and adds them as actors. Positions come from the screen offset, the insets and the ad
 * state; reset repeats the layout. draw renders the children first and then a named label group.
 */
package panels;

import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.game.ui.PvpBoosterPanel;
import app.game.ui.PvpResultPanel;
import app.input.Assets;
import app.input.ScreenMetrics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zentafen.three.game.MatchGame;

public final class BattleLayout extends PanelLayout {

    public PvpResultPanel upperPanel;
    public PvpBoosterPanel bottomPanel;

    public BattleLayout() {
        setTransform(false);
        upperPanel = new PvpResultPanel();
        bottomPanel = new PvpBoosterPanel();
        layoutPanels();
        children.put("UPPER_PANEL", upperPanel);
        children.put("BOTTOM_PANEL", bottomPanel);
        addActor(upperPanel);
        addActor(bottomPanel);
    }

    @Override
    public final void draw(Batch batch, float f) {
        super.draw(batch, f);
        // The label group is drawn after the children, so those labels appear over the panels.
        ShaderLabel.drawGroup(batch, "BATCH_PVP_DRAW_LABEL");
    }

    public final void layoutPanels() {
        float topY = Assets.getOffsetY();
        float subtitleY = -topY;
        // For example, with offset 0, top inset 20 and ads shown with a side inset of 100, the
        // bottom panel's y is 20 + 0 + 76 + 100 = 196.
        float bottomPanelY = ScreenMetrics.getTopInset() + subtitleY + 76.0f;
        ScreenMetrics.getBottomInset();
        float sideInset = ScreenMetrics.getScaledSideInset();
        if (!MatchGame.getGameData().adsFree) {
            bottomPanelY += sideInset;
        }
        // x is half of worldHeight minus half the panel width; the same rule places the upper
        // panel.
        bottomPanel.setPosition(GameConstants.worldHeight / 2.0f - bottomPanel.getWidth() / 2.0f, bottomPanelY, 10);
        // The upper panel is placed below worldWidth plus the offset, minus the bottom inset, its
        // own height and a 5 unit gap.
        upperPanel.setPosition(GameConstants.worldHeight / 2.0f - upperPanel.getWidth() / 2.0f, GameConstants.worldWidth + topY - ScreenMetrics.getBottomInset() - upperPanel.getHeight() - 5.0f, 12);
    }

    @Override
    public final void reset() {
        super.reset();
        // Layout runs again after the base reset, so the positions use the current offset, insets
        // and ad state.
        layoutPanels();
    }
}
