/*
 * Full-screen contest popup. buildContent lays out a header with a title and exit button, a board
 * animation, a countdown box, a description, the multiplier strip and a scrolling rank table of
 * contest entries. Each piece is stacked from the position of the one above it. The board's bone
 * shield_attack_wide_tr supplies the offsets for the board, the info button and the table
 * container. Labels in the "PopupAbs" layer are drawn together after the popup, and closing over a
 * LevelScreen2 queues an icon-list reset.
 */
package app.popups;

import app.area.BoardActor;
import app.assets.DeferredAction;
import app.assets2.MarathonImagesAsset;
import app.bonus.CountdownLabel;
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.popup.FadingPopup;
import app.screen.LevelScreen2;
import app.drasatro.DrasaTroHandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zentafen.three.game.MatchGame;

import java.util.ArrayList;

import com.esotericsoftware.spine.Bone;

import app.widgets.NinePatchActor;

import game.ui.widgets.PopupWidget;

public final class DrasaTroPopup extends FadingPopup {
    public static final int defaultId = 0;
    
    @Override
    public final void buildContent(final Group group) {
        super.buildContent(group);
        // refresh() runs on every build, before the timer, entries and rewards below are read.
        DrasaTroHandler.contest.refresh();
        final PopupWidget popupWidget = new PopupWidget(2);
        final AtlasImage atlasImage = new AtlasImage(app.input.Assets.getAtlas("marathon_atlas"), "lightning_big_blue_ribbon");
        final AtlasImage atlasImage2 = new AtlasImage(app.input.Assets.getAtlas("marathon_atlas"), "exit_btn");
        // The exit button runs DeferredAction id 28 with this popup.
        ActorUtils.setClickAction(atlasImage2, new DeferredAction(this, 28));
        final ShaderLabel shaderLabel = LabelFactory.createLocalizedLayer("shield_attack_popup_title", GameConstants.creamColor, "PopupAbs");
        // Align 16 is right, so the button's right edge sits at 480 plus half of the ribbon's
        // width beyond 480, minus 4. For a 560-wide ribbon that gives 480 + 40 - 4 = 516.
        atlasImage2.setPosition((float)(480.0f + (atlasImage.getWidth() - 480) / 2.0f - 4), 88.0f, 16);
        shaderLabel.setPosition((float)(atlasImage.getWidth() / 2.0f), 88.0f, 1);
        popupWidget.addActor(atlasImage);
        popupWidget.addActor(atlasImage2);
        popupWidget.addActor(shaderLabel);
        popupWidget.setSize(atlasImage.getWidth(), atlasImage.getHeight());
        final BoardActor boardActor = new BoardActor(MarathonImagesAsset.getInstance());
        boardActor.addItem(0, "shield_attack_wide", true, 0.0f);
        final Bone bone = boardActor.model.findBone("shield_attack_wide_tr");
        final AtlasImage atlasImage3 = new AtlasImage(app.input.Assets.getAtlas("marathon_atlas"), "info_btn");
        // This is app.game.ui.ActionTask, a different class from the ActionTask in this package.
        ActorUtils.setClickAction(atlasImage3, new app.game.ui.ActionTask(29));
        final PopupWidget popupWidget2 = new PopupWidget(2);
        final NinePatchActor ninePatchActor = new NinePatchActor(app.input.Assets.getAtlas("marathon_atlas").createPatch("hyper_timer"), 140.0f, 0.0f);
        // When ActionTask(0) runs, it replaces the top popup with DrasaTroEndPopup.
        final CountdownLabel countdownLabel = new CountdownLabel(DrasaTroHandler.contest.resetTimer, "marathon_table_popup_timer", GameConstants.creamColor, "PopupAbs", new ActionTask(0));
        // The label's centre x is (width + 24) / 2, which is the nine-patch's middle shifted 12
        // units right.
        countdownLabel.setPosition((float)(ninePatchActor.getWidth() + 24.0f) / 2.0f, (float)(ninePatchActor.getHeight() / 2.0f), 1);
        popupWidget2.addActor(ninePatchActor);
        popupWidget2.addActor(countdownLabel);
        popupWidget2.setSize(ninePatchActor.getWidth(), ninePatchActor.getHeight());
        final NinePatchActor ninePatchActor2 = new NinePatchActor(app.input.Assets.getAtlas("marathon_atlas").createPatch("blue_container"), bone.getX(), bone.getY() / 2.0f + 150.0f);
        final ShaderLabel shaderLabel2 = LabelFactory.createLocalizedLayer("shield_attack_table_popup_description", GameConstants.creamColor, "PopupAbs");
        shaderLabel2.setAlignment(1);
        final ArrayList<ContestEntry> entries = DrasaTroHandler.contest.entries;
        final DrasaTroMultiplayerPanel drasaTroMultiplayerPanel = new DrasaTroMultiplayerPanel();
        // Align 2 is top: the header hangs from the group's top edge, minus the bottom inset and
        // 10.
        popupWidget.setPosition((float)(group.getWidth() / 2.0f), (float)(group.getHeight() - ScreenMetrics.getBottomInset() - 10.0f), 2);
        // The board is shifted left by half the bone's x, and raised so the bone's point sits 35
        // above the header's bottom.
        boardActor.setPosition((float)(group.getWidth() / 2.0f - bone.getX() / 2.0f), (float)(popupWidget.getY() + 35.0f - bone.getY()));
        atlasImage3.setPosition((float)(boardActor.getX() + 15.0f), (float)(boardActor.getY() + bone.getY() - 15.0f), 10);
        popupWidget2.setPosition((float)(group.getWidth() / 2.0f), (float)boardActor.getY(), 1);
        ninePatchActor2.setPosition((float)(group.getWidth() / 2.0f), (float)(boardActor.getY() + bone.getY() / 2.0f), 2);
        shaderLabel2.setPosition((float)(group.getWidth() / 2.0f), (float)(popupWidget2.getY() - 10.0f), 2);
        drasaTroMultiplayerPanel.setPosition((float)(group.getWidth() / 2.0f), (float)(shaderLabel2.getY() - 10.0f), 2);
        final DrasaTroRankTable drasaTroRankTable = new DrasaTroRankTable(entries);
        final ScrollPane scrollPane = new ScrollPane(drasaTroRankTable);
        final float totalTopInset = ScreenMetrics.getTotalTopInset();
        // Anchored at its top on the container's y, the pane reaches down to the top inset.
        scrollPane.setSize(drasaTroRankTable.getWidth(), ninePatchActor2.getY() - totalTopInset);
        scrollPane.setPosition((float)(group.getWidth() / 2.0f), ninePatchActor2.getY(), 2);
        final int size = DrasaTroHandler.contest.entries.size();
        // scroll so that the player's current row is in view
        scrollPane.scrollTo(0.0f, drasaTroRankTable.getHeight() / size * (size - DrasaTroHandler.contest.getRank()), scrollPane.getWidth(), scrollPane.getHeight());
        // Applies the target at once instead of animating toward it.
        scrollPane.updateVisualScroll();
        // addActor order is draw order, so the scroll pane, added last, draws above everything
        // else.
        group.addActor(popupWidget);
        group.addActor(ninePatchActor2);
        group.addActor(boardActor);
        group.addActor(atlasImage3);
        group.addActor(shaderLabel2);
        group.addActor(drasaTroMultiplayerPanel);
        group.addActor(popupWidget2);
        group.addActor(scrollPane);
    }
    
    @Override
    public final void draw(final Batch batch, final float n2) {
        super.draw(batch, n2);
        // Draws all labels in the PopupAbs layer after the popup's own children.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }
    
    @Override
    public final TextureRegion getBackgroundRegion() {
        return app.input.Assets.getAtlas("marathon_atlas").findRegion("marathon_background");
    }
    
    @Override
    public final void onCloseStart() {
        super.onCloseStart();
        // The reset is queued only when the current screen's exact class is LevelScreen2.
        if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
            app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
        }
    }
}
