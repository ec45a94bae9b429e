package panels;

import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.game.ui.BottomPanel;
import app.game.ui.RewardPopup;
import app.game.ui.UpperPanel;
import app.input.Assets;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.victory.VictoryScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zentafen.three.game.MatchGame;

/**
 * Lays out the victory screen's panels. The constructor creates four panels and registers all of
 * them under keys, but only the upper and bottom panels are added as actors; the win background
 * and victory panel are attached elsewhere, and reset removes them. layoutPanels derives positions
 * from the screen offset, the insets, the side inset and the banner state. draw adds a named label
 * group on top, and reset also clears the RateLimiter when it is enabled.
 */
public final class VictoryLayout extends PanelLayout {

    public static final int defaultIndex;

    public UpperPanel upperPanel;
    public BottomPanel bottomPanel;
    public RewardPopup winBg;
    public VictoryScreen victoryPanel;

    static {
        defaultIndex = 0;
    }

    public VictoryLayout() {
        setTransform(false);
        upperPanel = new UpperPanel();
        bottomPanel = new BottomPanel();
        winBg = new RewardPopup(0);
        victoryPanel = new VictoryScreen();
        layoutPanels();
        children.put("UPPER_PANEL", upperPanel);
        children.put("BOTTOM_PANEL", bottomPanel);
        children.put("WIN_BG", winBg);
        children.put("VICTORY_PANEL", victoryPanel);
        // WIN_BG and VICTORY_PANEL stay out of the actor tree here; only their keys are
        // registered.
        addActor(upperPanel);
        addActor(bottomPanel);
    }

    @Override
    public final void draw(Batch batch, float f) {
        super.draw(batch, f);
        ShaderLabel.drawGroup(batch, "HYBRID_LAYER");
    }

    public final void layoutPanels() {
        float topY = Assets.getOffsetY();
        float subtitleY = -topY;
        float bottomPanelY = ScreenMetrics.getTopInset() + subtitleY;
        float bottomOffset = 70.0f - ScreenMetrics.getBottomInset();
        float d = ScreenMetrics.getScaledSideInset();
        // With ads off or no visible banner, the bottom panel drops a fixed 145.
        if (MatchGame.getGameData().adsFree
                || !(MatchGame.getGameData().bannerVisible)) {
            bottomPanelY -= 145.0f;
        } else {
            // Both branches give base + d - 145: with d = 200 the panel rises 55, and with d = 100
            // it drops 45.
            if (d > 145.0f) {
                bottomPanelY = d - 145.0f + bottomPanelY;
            } else {
                bottomPanelY -= 145.0f - d;
            }
        }
        bottomPanel.setPosition(GameConstants.worldHeight / 2.0f - bottomPanel.getWidth() / 2.0f, bottomPanelY);
        // The upper panel's top edge sits at worldWidth plus the offset, raised by 70 minus the
        // bottom inset; with a bottom inset of 30 that is 40 above.
        upperPanel.setPosition(GameConstants.worldHeight / 2.0f - upperPanel.getWidth() / 2.0f, GameConstants.worldWidth + topY - upperPanel.getHeight() + bottomOffset);
    }

    @Override
    public final void reset() {
        super.reset();
        layoutPanels();
        // The win background and victory panel are taken off the stage, so a reused layout starts
        // without them until they are added again.
        winBg.remove();
        victoryPanel.remove();
        // The limiter is cleared and switched off only when it was on, so a later reset skips this
        // step.
        if (RateLimiter.enabled) {
            RateLimiter.enabled = false;
            RateLimiter.getBackend().getClass();
            RateLimiter.limiter.clear();
        }
        if (MatchGame.getGameData().bannerVisible) {
            RateLimiter.getBackend().getClass();
        }
    }
}
