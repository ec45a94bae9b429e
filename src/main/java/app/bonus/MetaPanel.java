/*
 * Groups the upper and bottom panels and places them against the screen's offsets and insets. The
 * upper panel's y uses the world size, the vertical offset and the bottom inset. The bottom
 * panel's y comes from calcPanelY, which also stores it in panelY. reset moves the bottom panel to
 * a freshly computed y over 0.1 seconds, so a change in the ads or banner state moves it.
 */
package app.bonus;

import app.input.Assets;
import app.input.ScreenMetrics;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;

public final class MetaPanel extends ChildrenGroup {

    /**
     * With MONEY_Y_OFFSET at 83, TOP_OFFSET is 73 and BOTTOM_OFFSET is 148.
     */
    public static float TOP_OFFSET = UpperPanel.MONEY_Y_OFFSET - 10;
    public static float BOTTOM_OFFSET = TOP_OFFSET + 75;

    public UpperPanel upperPanel;
    public BottomPanel bottomPanel;
    public float panelY;

    public MetaPanel() {
        setTransform(false);

        float uiWorldDelta = Assets.getOffsetY();
        float uiBaseHeight = GameConstants.worldWidth;

        this.upperPanel = new UpperPanel(false);
        this.bottomPanel = new BottomPanel();

        float bottomOffsetKR = TOP_OFFSET - ScreenMetrics.getBottomInset();

        this.upperPanel.setPosition(
                GameConstants.worldHeight / 2f - upperPanel.getWidth() / 2,
                uiBaseHeight + uiWorldDelta - upperPanel.getHeight() + bottomOffsetKR);
        this.bottomPanel.setPosition(
                GameConstants.worldHeight / 2f - bottomPanel.getWidth() / 2,
                calcPanelY());

        this.children.put("UPPER_PANEL", upperPanel);
        this.children.put("BOTTOM_PANEL", bottomPanel);

        addActor(this.upperPanel);
        addActor(this.bottomPanel);
    }

    public final float calcPanelY() {
        float totalY = (-Assets.getOffsetY()) + ScreenMetrics.getTopInset();
        float sideInset = ScreenMetrics.getScaledSideInset();

        boolean nonSupportedAR = MatchGame.getGameData().adsFree
                || !MatchGame.getGameData().bannerVisible;

        // If ads-free was bought or the banner is hidden, the panel sits BOTTOM_OFFSET below
        // totalY. Otherwise both inset branches give totalY + sideInset - BOTTOM_OFFSET; for
        // example, an inset of 100 gives totalY - 48.
        float panelY = nonSupportedAR
                ? totalY - BOTTOM_OFFSET
                : sideInset > BOTTOM_OFFSET
                ? sideInset - BOTTOM_OFFSET + totalY
                : totalY - (BOTTOM_OFFSET - sideInset);
        this.panelY = panelY;

        return panelY;
    }

    @Override
    public final void reset() {
        super.reset();
        bottomPanel.addAction(Actions.moveTo(bottomPanel.getX(), calcPanelY(), 0.1f));
    }

}
