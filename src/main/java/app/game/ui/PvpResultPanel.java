/*
 * Lays out the PvP top bar: a strip holding the coin icon, score, reward and timer, resting 7
 * above the medal board, which is centred on x 240. Score, reward and timer are placed by offsets
 * from the strip's corner. The group's size spans the strip's width and reaches up to the strip's
 * top.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.ui.widgets.ChildrenGroup;
import com.zentafen.three.game.MatchGame;

public final class PvpResultPanel extends ChildrenGroup {
    public PvpMedalPanel medalPanel;

    public PvpResultPanel() {
        setTransform(false);
        setTouchable(Touchable.disabled);
        UnifiedTextureAtlas loadAtlas = MatchGame.loadAtlas("density_in_game_ui_atlas");
        AtlasImage atlasImage = new AtlasImage(loadAtlas, "JR_pvp_top");
        AtlasImage atlasImage2 = new AtlasImage(loadAtlas, "JR_pvp_coin+");
        this.children.put("LABELS_CONT", atlasImage);
        RewardPanel rewardPanel = new RewardPanel(true, "BATCH_PVP_DRAW_LABEL");
        TimerLabelGroup timerLabelGroup = new TimerLabelGroup();
        float coinWidth = atlasImage2.getWidth() - 4.0f;
        // coinWidth is the coin icon's width less 4, and the score label gets 140 minus that: a
        // 30-wide coin gives a 114-wide label starting 26 right of the strip's left edge.
        PvpScoreLabel pvpScoreLabel = new PvpScoreLabel(140.0f - coinWidth);
        this.medalPanel = new PvpMedalPanel();
        this.children.put("TARGETS", rewardPanel);
        this.children.put("TIME_LABEL", timerLabelGroup);
        this.children.put("COINS_LABEL", pvpScoreLabel);
        Actor medalActor = this.medalPanel;
        medalActor.setX(((float) 480) / 2.0f, 1);
        atlasImage.setPosition(480 / 2.0f, this.medalPanel.getTop() + 7.0f, 4);
        rewardPanel.setPosition(atlasImage.getX() + 262.33f, atlasImage.getY() + 24.0f, 1);
        timerLabelGroup.setPosition(atlasImage.getX() + 430.33f, atlasImage.getY() + 24.0f);
        atlasImage2.setPosition(atlasImage.getX(), atlasImage.getY() + 24.0f, 8);
        pvpScoreLabel.setPosition(atlasImage.getX() + coinWidth, atlasImage.getY());
        addActor(atlasImage);
        addActor(atlasImage2);
        addActor(rewardPanel);
        addActor(this.medalPanel);
        addActor(timerLabelGroup);
        addActor(pvpScoreLabel);
        setSize(atlasImage.getWidth(), atlasImage.getTop());
    }

    @Override
    public final void reset() {
        super.reset();
        this.medalPanel.reset();
        // After the children and the board reset, TARGETS is placed again at the constructor's
        // offsets from LABELS_CONT.
        getChild("TARGETS").setPosition(getChild("LABELS_CONT").getX() + 262.33f, getChild("LABELS_CONT").getY() + 24.0f, 1);
    }
}
