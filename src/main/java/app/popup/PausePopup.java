/*
 * Builds the pause popup: a row of sound, music and hints toggles with captions, and restart,
 * resume and menu buttons stacked below. Restart is left out when the level is already won. Each
 * toggle's image and click name reflect the setting as it is when the popup is built.
 */
package app.popup;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.marathon.SettingsToggleAction;
import app.progress.LevelStats;
import app.screen.GameScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;

public final class PausePopup extends PopupBase {
    public static final int PAGE_TYPE;

    public PausePopup() {
        super(MatchGame.translate("wooden_popup_pause_title"), 3);
        // Built after super() has set up content, so the layout can read the group's size.
        this.buildContent(this.content);
    }

    /**
     * Makes one menu button from the pause_btn image in the popup type's atlas and a label fitted
     * to 200 wide. The label is centered across and placed 15 above the middle. The click is
     * registered under the text and a popup(title) name, and the starting y of -5 is overwritten
     * by buildContent.
     */
    public final Group createPauseButton(final String text, final Runnable action) {
        final AtlasImage background = new AtlasImage(getAtlasName(this.popupType), "pause_btn");
        final TransformableLabel label = LabelFactory.labelWithFontKey(text, MatchGame.getStringRaw("wooden_popup_pause_text"));
        LabelFactory.fitToWidth(label, 200.0F);
        label.setX((background.getWidth() - label.getWidth()) / 2.0F);
        label.setY(background.getHeight() / 2.0F - -15.0F, 1);
        final Group button = new Group();
        button.addActor(background);
        button.addActor(label);
        button.setSize(background.getWidth(), background.getHeight());
        ActorUtils.setGroupClickAction(button, text, "popup(" + this.title + ")", action);
        button.setY(-5.0F);
        return button;
    }

    @Override
    public final void buildContent(final Group group) {
        this.buildContent();
        // Resume and restart both use RestartTask, told apart by codes 0 and 1; the menu button
        // uses DeferredAction2 with 4.
        Actor resumeButton = this.createPauseButton(MatchGame.translate("wooden_popup_pause_resume"), new RestartTask(this, 0));
        Actor restartButton = this.createPauseButton(MatchGame.translate("wooden_popup_pause_restart"), new RestartTask(this, 1));
        Actor menuButton = this.createPauseButton(MatchGame.translate("wooden_popup_pause_menu"), new DeferredAction2(4));
        AtlasImage soundButton = new AtlasImage(Assets.popupsAtlas, MatchGame.getGameData().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
        AtlasImage musicButton = new AtlasImage(Assets.popupsAtlas, MatchGame.getGameData().isMusicEnabled() ? "music_on_btn" : "music_off_btn");
        AtlasImage hintsButton = new AtlasImage(Assets.popupsAtlas, MatchGame.getGameData().hintsEnabled ? "hints_on_btn" : "hints_off_btn");
        // SettingsToggleAction codes 1, 2 and 3 go with sound, music and hints, each receiving its
        // own button image.
        ActorUtils.setNamedClickAction(soundButton, "sound_btn_" + (MatchGame.getGameData().isSoundEnabled() ? "on" : "off"), new SettingsToggleAction(soundButton, 1));
        Actor soundLabel = LabelFactory.createLocalizedTextLayer("sound_btn", GameConstants.brownColor);
        ActorUtils.setNamedClickAction(musicButton, "music_btn_" + (MatchGame.getGameData().isMusicEnabled() ? "on" : "off"), new SettingsToggleAction(musicButton, 2));
        Actor musicLabel = LabelFactory.createLocalizedTextLayer("music_btn", GameConstants.brownColor);
        ActorUtils.setNamedClickAction(hintsButton, "hints_btn_" + (MatchGame.getGameData().hintsEnabled ? "on" : "off"), new SettingsToggleAction(hintsButton, 3));
        Actor hintsLabel = LabelFactory.createLocalizedTextLayer("hints_btn", GameConstants.brownColor);
        // Toggles sit 190 below the top and their captions 209 below it. Across, they sit at
        // offsets of -100, 0 and +100 from the center.
        soundButton.setY(group.getHeight() - 190.0F * 1);
        musicButton.setY(group.getHeight() - 190.0F * 1);
        hintsButton.setY(group.getHeight() - 190.0F * 1);
        soundLabel.setY(group.getHeight() - 209.0F * 1);
        musicLabel.setY(group.getHeight() - 209.0F * 1);
        hintsLabel.setY(group.getHeight() - 209.0F * 1);
        soundButton.setX(group.getWidth() / 2.0F - soundButton.getWidth() / 2.0F - 1 * (100.0F));
        musicButton.setX(group.getWidth() / 2.0F - musicButton.getWidth() / 2.0F);
        hintsButton.setX(group.getWidth() / 2.0F - hintsButton.getWidth() / 2.0F + 1 * (100.0F));
        soundLabel.setX(soundButton.getX(1), 1);
        musicLabel.setX(musicButton.getX(1), 1);
        hintsLabel.setX(hintsButton.getX(1), 1);
        restartButton.setX(group.getWidth() / 2.0F - restartButton.getWidth() / 2.0F);
        resumeButton.setX(group.getWidth() / 2.0F - resumeButton.getWidth() / 2.0F);
        menuButton.setX(group.getWidth() / 2.0F - menuButton.getWidth() / 2.0F);
        // Buttons stack downward from the toggles: restart's top is 28 below the toggle row's
        // bottom, then resume and menu follow 10 apart. With height 500 and buttons 60 high, the
        // toggles are at 310, restart at 222, resume at 152 and menu at 82.
        restartButton.setY(soundButton.getY() - 1 * (18.0F) - restartButton.getHeight() - 1 * (10.0F));
        resumeButton.setY(restartButton.getY() - resumeButton.getHeight() - 1 * (10.0F));
        menuButton.setY(resumeButton.getY() - menuButton.getHeight() - 1 * (10.0F));
        GameScreen gameScreen = GameScreen.instance;
        boolean ended;
        // The level counts as ended only when a GameScreen instance exists and the level is won
        // (LevelStats.finished); with no instance, restart is shown.
        if (gameScreen != null && LevelStats.finished) {
            ended = true;
        } else {
            ended = false;
        }

        // restarting is not offered once the level has ended
        if (!ended) {
            group.addActor(restartButton);
        }

        // Resume keeps the position computed below restart even when restart is left out, so a gap
        // remains where restart would be.
        group.addActor(resumeButton);
        group.addActor(hintsButton);
        group.addActor(menuButton);
        group.addActor(soundButton);
        group.addActor(musicButton);
        group.addActor(soundLabel);
        group.addActor(musicLabel);
        group.addActor(hintsLabel);
    }

    static {
        PAGE_TYPE = 0;
    }
}
