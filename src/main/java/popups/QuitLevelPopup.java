/*
 * Quit-level confirmation popup built on TitledPopup. buildContent adds a 380x300 clipped area, a
 * shield explanation panel built by the first entry of the static handlers array, and a red quit
 * button. hasActiveShield combines an experiment flag with each handler's contest state to decide
 * whether a shield applies. handlers is filled only by hasActiveShield, so buildContent requires
 * that call to have run first.
 */
package popups;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.effects5.ActorUtils;
import app.effects5.ScissorGroup;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentHandler;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.widgets.NinePatchActor;
import app.popup.DeferredAction2;
import app.popup.TitledPopup;
import app.popups.ActionTask;
import app.popups.DrasaTroMultiplayerPanel;
import app.slime.ActionRunnable;
import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.PopupWidget;

public final class QuitLevelPopup extends TitledPopup {
    /**
     * Created on first use in hasActiveShield and holds a single DrasaTroHandler.
     */
    public static ShieldHandler[] handlers;
    public boolean contentBuilt;
    public Group contentGroup;
    /**
     * Set by a constructor or, if still null, to a default ActionTask(18) in buildContent.
     */
    public Runnable onQuit;

    public QuitLevelPopup(int title) {
        // The title key becomes "quit_level_popup_title" for Russian and
        // "restart_level_popup_title" otherwise.
        super((Localization.instance.isRussian() ? "quit" : "restart") + "_level_popup_title", 3);
    }

    public QuitLevelPopup() {
        super("quit_level_popup_title", 3);
    }

    public QuitLevelPopup(DeferredAction2 onQuit2) {
        super("quit_level_popup_title", 3);
        this.onQuit = onQuit2;
    }

    /**
     * Whether the exit message is enabled and a shield is currently active.
     */
    public static boolean hasActiveShield() {
        // Experiment override with FALSE as the default; when it is off, no handler is created or
        // checked.
        boolean enabled = (Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "exit_msg_is_active");
        if (enabled) {
            if (handlers == null) {
                handlers = new ShieldHandler[]{new DrasaTroHandler()};
            }

            int shieldsCount = 0;
            for (int i = 0; i < handlers.length; i++) {
                // The cast requires every handler to be a DrasaTroHandler.
                DrasaTroHandler handler = (DrasaTroHandler) handlers[i];
                if (handler.isShieldActive()) {
                    shieldsCount++;
                }
            }

            // True when at least one handler reports an active shield.
            return shieldsCount > 0;
        }
        return false;
    }

    @Override
    public final void buildContent(Group content) {
        super.buildContent(content);

        // The clip area is 380x300 at the content's bottom, centred and shifted 4 px right. For
        // example, 460-wide content gives x = 230 − 190 + 4 = 44.
        Rectangle clipArea = new Rectangle();
        clipArea.width = 380 * 1;
        clipArea.x = content.getWidth()/ 2 - clipArea.width / 2 + 4;
        clipArea.height = 300*1;
        clipArea.y = 0;

        ScissorGroup contentBG = new ScissorGroup();
        contentBG.setBounds(clipArea.x, clipArea.y, clipArea.width, clipArea.height);
        contentBG.resetCullingArea();

        content.addActor(contentBG);
        contentGroup = new Group();
        contentGroup.setWidth(clipArea.width);
        contentGroup.setHeight(clipArea.height);
        contentBG.addActor(contentGroup);

        ((DrasaTroHandler) handlers[0]).buildContentInner(content);

        contentBuilt = true;
        Group bg1 = new Group();
        AtlasImage redButton = new AtlasImage(Assets.uiAtlas, "red_btn");
        Actor redBtnText = LabelFactory.createLocalizedLayer("quit_level_popup_btn", GameConstants.creamColor, "PopupAbs");
        redBtnText.setPosition(redButton.getWidth() / 2 + 4, redButton.getHeight() / 2, Align.center);
        bg1.addActor(redButton);
        bg1.addActor(redBtnText);
        bg1.setSize(redButton.getWidth(), redButton.getHeight());
        // A centred origin makes scale actions grow from the middle.
        bg1.setOrigin(Align.center);

        if (onQuit == null) {
            onQuit = new ActionTask(18);
        }
        // The click handler is ActionRunnable(this, 14); onQuit is not passed to it here.
        ActorUtils.setClickAction(bg1, new ActionRunnable(this, 14));

        // The button's bottom sits 22 px below the content, 2 px left of centre.
        bg1.setPosition(content.getWidth() / 2 - 2, -22, Align.bottom);
        content.addActor(bg1);
    }

    /**
     * Builds the shield explanation panel and reports whether the multiplier contest shield
     * applies.
     */
    public static final class DrasaTroHandler implements ShieldHandler {

        private void buildContentInner(Group content) {
            PopupWidget bonusPanel = new PopupWidget(2);

            Actor contentBG = new AtlasImage(Assets.getAtlas("marathon_atlas"), "shield_quit_light");
            DrasaTroMultiplayerPanel infoBar = new DrasaTroMultiplayerPanel();

            NinePatch infoBarBG = Assets.getAtlas("marathon_atlas").createPatch("shield_quit_popup_container");
            NinePatchActor infoBarContainer = new NinePatchActor(infoBarBG, infoBar.getWidth() + 30, contentBG.getHeight());

            Actor shiedQuitIcon = new AtlasImage(Assets.getAtlas("marathon_atlas"), "shield_quit_icon");
            ShaderLabel shiedQuitLabel = LabelFactory.createLocalizedLayer("quit_level_popup_shield_attack_description", GameConstants.brownColor, "PopupAbs");
            shiedQuitLabel.setAlignment(1);

            // Panel width fits the wider of the container and the description. Items stack up from
            // the label: the container 15 px above it, infoBar 15 px inside the container, the
            // light centred 20 px above the container centre, and the icon on the light.
            float width = Math.max(infoBarContainer.getWidth(), shiedQuitLabel.getWidth());
            shiedQuitLabel.setX(width / 2, Align.center);

            infoBarContainer.setPosition(width / 2, shiedQuitLabel.getTop() + 15, Align.bottom);
            contentBG.setPosition(infoBarContainer.getX(Align.center), infoBarContainer.getY(Align.center) + 20, Align.center);
            infoBar.setPosition(width / 2, infoBarContainer.getY() + 15, Align.bottom);
            shiedQuitIcon.setPosition(width / 2, contentBG.getY(Align.center), Align.center);

            bonusPanel.addActor(infoBarContainer);
            bonusPanel.addActor(contentBG);
            bonusPanel.addActor(shiedQuitIcon);
            bonusPanel.addActor(infoBar);
            bonusPanel.addActor(shiedQuitLabel);
            bonusPanel.setSize(width, infoBarContainer.getTop());
            // The panel is centred 25 px below the content's centre.
            bonusPanel.setPosition(content.getWidth() / 2, content.getHeight() / 2 - 25, Align.center);

            content.addActor(bonusPanel);
        }

        private boolean isShieldActive() {
            // Active only while the contest runs unfinished and the stored multiplier counter is
            // above 0; a missing preference counts as 0.
            return app.drasatro.DrasaTroHandler.isContestActive() && !app.drasatro.DrasaTroHandler.contest.isFinished()
                    && MatchGame.getPreferences().getInteger("DrasaTroContest_MULTIPLY_INDEX_COUNTER", 0) > 0;
        }
    }

    public interface ShieldHandler {

    }
}
