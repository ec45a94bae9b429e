/*
 * Builds the results popup shown when the contest ends. The header holds a ribbon, a close button
 * and a title; below it come a looping Spine animation, a timer badge, a description container, a
 * scrolling standings table and a claim-or-finish button. Most vertical positions derive from the
 * "shield_attack_wide_tr" bone, whose x and y act as the animation's size. Both buttons run
 * DrasaTroEndTask: kind 0 settles the contest, and kind 1 only dismisses the popup. Closing while
 * a LevelScreen2 is current queues an icon-list reset.
 */
package app.popups;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;

import com.esotericsoftware.spine.Bone;
import app.area.BoardActor;
import app.bonus.IconListGroup;
import app.booster.PopupManager;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.ScreenMetrics;
import app.widgets.NinePatchActor;
import app.popup.FadingPopup;
import app.screen.LevelScreen2;
import app.drasatro.DrasaTroHandler;
import app.assets2.MarathonImagesAsset;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.PopupWidget;

public final class DrasaTroEndPopup extends FadingPopup {
    @Override
    public final TextureRegion getBackgroundRegion() {
        return Assets.getAtlas("marathon_atlas").findRegion("marathon_background");
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Draws the "PopupAbs" label group, used by every label built in buildContent, after the
        // popup body so those labels sit on top.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void onCloseStart() {
        super.onCloseStart();
        // An exact class comparison, so a subclass of LevelScreen2 would not match.
        if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
            PopupManager.enqueue(new IconListGroup.ResetAction());
        }
    }

    @Override
    public final void buildContent(Group content) {
        super.buildContent(content);
        // Refreshes the contest before the rank, reward and entries are read below.
        DrasaTroHandler.contest.refresh();
        PopupWidget header = new PopupWidget(2);
        Actor actor = new AtlasImage(Assets.getAtlas("marathon_atlas"), "lightning_big_blue_ribbon");
        Actor exit = new AtlasImage(Assets.getAtlas("marathon_atlas"), "exit_btn");
        ActorUtils.setClickAction(exit, new DrasaTroEndTask(this, 1));
        Actor label = LabelFactory.createLocalizedLayer("shield_attack_popup_title", GameConstants.creamColor, "PopupAbs");
        // Alignment 16 is right. The close button's right edge sits 4 px inside a 480-wide span
        // centred on the ribbon; for a 560-wide ribbon that is x = 40 + 476 = 516.
        exit.setPosition((actor.getWidth() - 480.0f) / 2.0f + 480.0f - 4.0f, 88.0f, 16);
        label.setPosition(actor.getWidth() / 2.0f, 88.0f, 1);
        header.addActor(actor);
        header.addActor(exit);
        header.addActor(label);
        header.setSize(actor.getWidth(), actor.getHeight());
        BoardActor popupAnimation = new BoardActor(MarathonImagesAsset.getInstance());
        popupAnimation.addItem(0, "shield_attack_wide", true, 0.0f);
        Bone trBone = popupAnimation.model.findBone("shield_attack_wide_tr");
        PopupWidget timerGroup = new PopupWidget(2);
        Actor ninePatchTimer = new NinePatchActor(Assets.getAtlas("marathon_atlas").createPatch("hyper_timer"), 140.0f, 0.0f);
        Actor blueTimerLabel = LabelFactory.createLocalizedLayer("shield_attack_end_popup_timer", GameConstants.creamColor, "PopupAbs");
        // Centred 11 px right of the timer's centre, because (w + 22) / 2 = w / 2 + 11.
        blueTimerLabel.setPosition((ninePatchTimer.getWidth() + 22.0f) / 2.0f, (ninePatchTimer.getHeight() / 2.0f) + 2.0f, 1);
        timerGroup.addActor(ninePatchTimer);
        timerGroup.addActor(blueTimerLabel);
        timerGroup.setSize(ninePatchTimer.getWidth(), ninePatchTimer.getHeight());
        NinePatch blue = Assets.getAtlas("marathon_atlas").createPatch("blue_container");
        // Sized from the same bone as the animation, so the container scales with that skeleton.
        Actor blueContainer = new NinePatchActor(blue, trBone.getX(), (trBone.getY() / 2.0f) + 150.0f);
        ShaderLabel descriptionLabel = LabelFactory.createLocalizedLayer("shield_attack_end_popup_description", GameConstants.creamColor, "PopupAbs");
        descriptionLabel.setAlignment(1);
        // The label follows the same reward check that decides whether DrasaTroEndTask grants
        // coins.
        Actor buttonLabel = LabelFactory.createLocalizedLayer(DrasaTroHandler.contest.getCurrentReward() != null ? "shield_attack_popup_claim_btn" : "shield_attack_popup_finish_btn", GameConstants.creamColor, "PopupAbs");
        NinePatch green = Assets.getAtlas("marathon_atlas").createPatch("action_button");
        Actor ninePatchEnd = new NinePatchActor(green, buttonLabel.getWidth() + 80.0f, 0.0f);
        ScalableNonTransformableGroup buttonGroup = new ScalableNonTransformableGroup();
        buttonGroup.addActor(ninePatchEnd);
        buttonGroup.addActor(buttonLabel);
        float yShift = Localization.instance.gameLocale.equals("ru") ? -2.0f : 0.0f;
        // Sits 2 px below centre, with a further 2 px for Russian.
        buttonLabel.setPosition(ninePatchEnd.getWidth() / 2.0f, (ninePatchEnd.getHeight() / 2.0f) - 2.0f + yShift, 1);
        buttonGroup.setSize(ninePatchEnd.getWidth(), ninePatchEnd.getHeight());
        ActorUtils.setClickAction(buttonGroup, new DrasaTroEndTask(this, 0));
        ArrayList<ContestEntry> contestEntries = DrasaTroHandler.contest.entries;
        float centerX = content.getWidth() / 2.0f;
        // Alignment 2 is top. The header's top edge sits 10 px below the content height minus the
        // bottom inset.
        header.setPosition(centerX, (content.getHeight() - ScreenMetrics.getBottomInset()) - 10.0f, 2);
        // Subtracting half the bone x centres the animation horizontally. The y value puts the
        // bone's height at 35 px above the header's bottom.
        popupAnimation.setPosition(centerX - (trBone.getX() / 2.0f), (header.getY() + 35.0f) - trBone.getY());
        timerGroup.setPosition(centerX, popupAnimation.getY(), 1);
        // The container's top sits at half the bone height above the animation's origin.
        blueContainer.setPosition(centerX, (trBone.getY() / 2.0f) + popupAnimation.getY(), 2);
        // The description is centred midway between the container's bottom and the animation's
        // bottom.
        descriptionLabel.setPosition(centerX, (blueContainer.getY() + popupAnimation.getY()) / 2.0f, 1);
        buttonGroup.setPosition(centerX, ScreenMetrics.getTotalTopInset(), 4);
        Actor offsetWidget = new DrasaTroRankTable(contestEntries);
        ScrollPane scrollPane = new ScrollPane(offsetWidget);
        // The list fills the gap between the container's bottom and the button's top.
        scrollPane.setSize(offsetWidget.getWidth(), blueContainer.getY() - buttonGroup.getTop());
        scrollPane.setPosition(centerX, blueContainer.getY(), 2);
        // scroll so that the player's own row is in view
        int size = DrasaTroHandler.contest.entries.size();
        // Assumes equal row heights and y-up scroll coordinates. Example: 20 entries in a
        // 1000-high table give 50 per row, so rank 3 scrolls to y = 850 and rank 1 to the top.
        scrollPane.scrollTo(0.0f, (offsetWidget.getHeight() / size) * (size - DrasaTroHandler.contest.getRank()), scrollPane.getWidth(), scrollPane.getHeight());
        // Applies the scroll at once instead of letting the pane animate towards it.
        scrollPane.updateVisualScroll();
        // The add order is the draw order: the animation is drawn over the container, and the
        // button over everything else.
        content.addActor(header);
        content.addActor(blueContainer);
        content.addActor(popupAnimation);
        content.addActor(descriptionLabel);
        content.addActor(timerGroup);
        content.addActor(scrollPane);
        content.addActor(buttonGroup);
    }
}
