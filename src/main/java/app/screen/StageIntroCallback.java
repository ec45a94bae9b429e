/*
 * Acts on LevelScreen with the option chosen in a victory-effects step, following kind. Kind 0
 * applies the chosen moves, shows the tutorial and puts the screen into play. When a quest attempt
 * is flagged and tasks remain, it also animates a task panel between the upper panel and the
 * board, then runs a boot task. Any other kind checks currentLevel against
 * GameConstants.lifeLimit. At or above it, moves are applied, a skip hint may fade in under the
 * board, and the screen enters state 7. Below it, the level is won at once.
 */
package app.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.input.Assets;
import app.input.LabelFactory;
import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.effect3.BonusSkipper;
import app.effect3.PulseController;
import app.effects5.ActorUtils;
import app.level.TutorialLauncher;
import app.level2.LevelManager;
import app.leaderboard.GameBootTask;
import app.progress.LevelStats;
import app.quests.QuestsEventManager;
import app.quests.TaskPanelBase;
import actors.GameBoard;
import physics.Physics;
import game.ui.widgets.PopupWidget;
import game.victory.VictoryEffects;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

public final class StageIntroCallback implements VictoryEffects.Callback {
    /**
     * 0 selects the intro path; every other value selects the end-of-level path.
     */
    public final int kind;
    public final LevelScreen host;

    public StageIntroCallback(LevelScreen owner, int type) {
        this.kind = type;
        this.host = owner;
    }

    @Override
    public final void onComplete(int option) {
        switch (this.kind) {
            case 0: {
                LevelScreen screen = this.host;
                // The chosen option is applied before the timer reset and the tutorial, as in the
                // other branch's bonus path.
                screen.applyMoves(option);
                screen.elapsedTime = 0.0F;
                // The intro's state (1, set by startLevel) goes to 0, play, once showTutorial
                // has run.
                screen.showTutorial(LevelStats.getRemainingMoves());
                screen.state = 0;
                if (!screen.tutorialActive) {
                    // The flag is set by LevelEndListener.onReset while quests are active and
                    // cleared in its onCellChanged, so the panel appears only between those calls
                    // and only while some task is incomplete.
                    if (QuestsEventManager.getInstance().isActive()
                            && MatchGame.getPreferences().getBoolean("TaskEventLevelLose_GAME_START_KEY", false)
                            && QuestsEventManager.getInstance().countCompletedTasks() < QuestsEventManager.getInstance().tasks.length) {
                        VictoryEffects effects = screen.hudPanels;
                        GameBootTask bootTask = new GameBootTask(6);
                        // Adding the effect to its parent puts the panel on stage. Any previous
                        // content table is removed before the new PopupWidget takes its place.
                        effects.parent.addActor(effects.effect);
                        TaskPanelBase panel = effects.effect;
                        Actor oldContent = panel.contentTable;
                        if (oldContent != null) {
                            oldContent.remove();
                        }

                        panel.addActor(panel.contentTable = new PopupWidget(12));
                        // The panel takes the widget's size so that the centred origin and the
                        // scale act about its middle.
                        panel.setSize(panel.contentTable.getWidth(), panel.contentTable.getHeight());
                        panel.setOrigin(1);
                        float offset = -Assets.getLabelHeight();
                        float boardAnchor = ActorUtils.getAnchorY(2, GameBoard.getInstance());
                        // x is 240 with centre alignment. y is the midpoint of the upper-panel
                        // anchor and the board anchor, shifted down by one label height.
                        panel.setPosition(480 / 2.0F, (ActorUtils.getAnchorY(4, Physics.panelLayout.getUpperPanel()) + boardAnchor) / 2.0F + offset, 1);
                        panel.setScale(0.4F);
                        panel.setVisible(false);
                        // After a 0.4 s wait the panel turns transparent and is made visible. It
                        // fades in over 0.2 s while growing from 0.4 to full scale over 0.4 s, and
                        // holds for 1.5 s. It then shrinks over 0.45 s, with a fade-out starting
                        // 0.3 s in, so the boot task runs about 2.75 s after the start.
                        VisibleAction showAction = new VisibleAction();
                        showAction.setVisible(true);
                        // Pop the panel in, hold it, shrink it away, then run the follow-up task
                        panel.addAction(Actions.sequence(Actions.delay(0.4F), Actions.fadeOut(0.0F), showAction, Actions.parallel(Actions.alpha(1.0F, 0.2F), Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut)), Actions.delay(1.5F), Actions.parallel(Actions.delay(0.3F, Actions.fadeOut(0.15F)), Actions.scaleTo(0.4F, 0.4F, 0.45F, Interpolation.sineIn)), Actions.run(new PendingAction(23, panel, bootTask))));
                    }
                }

                // TutorialLauncher.show runs whether or not the tutorial or the panel was shown.
                TutorialLauncher.show();
                return;
            }
            default: {
                LevelScreen screen = this.host;
                LevelManager.LevelPathResolver resolver = LevelManager.levelResolver;
                // Below lifeLimit the level is won at once, with no moves applied and no hint
                // shown.
                if (MatchGame.getGameData().currentLevel >= GameConstants.lifeLimit) {
                    screen.applyMoves(option);
                    if (BonusSkipper.canSkipBonus()) {
                        BonusSkipper skipper = BonusSkipper.getInstance();
                        if (BonusSkipper.canSkipBonus()) {
                            // The overlay is built only once and kept on the skipper; later calls
                            // only restart its animation.
                            if (skipper.overlay == null) {
                                Group group = new Group();
                                group.setTouchable(Touchable.disabled);
                                group.setTransform(false);
                                TransformableLabel label = LabelFactory.localizedLabel("skip_text");
                                MatchGame.fitLabelWidth(label, 360.0F);
                                // The nine-patch keeps 88 px on the left and right and 65 px on
                                // the top and bottom unscaled.
                                NinePatch patch = new NinePatch(MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg"), 88, 88, 65, 65);
                                // The background is 70 wider than the label and shifted left by
                                // 35, leaving 35 on each side; it is also 10 taller and moved down
                                // by 3.
                                Actor background = new NinePatchActor(patch, label.getWidth() + 70.0F, label.getHeight() + 10.0F);
                                background.setColor(1.0F, 1.0F, 1.0F, 0.95F);
                                background.setPosition(-35.0F, -3.0F);
                                label.setY(30.0F);
                                group.addActor(background);
                                group.addActor(label);
                                group.setOrigin(1);
                                group.setSize(label.getWidth(), label.getHeight());
                                // Centred on x 240 and placed 25 below the board's y, using the
                                // group's own height.
                                group.setPosition(240 - group.getWidth() / 2.0F, GameBoard.getInstance().getY() - group.getHeight() - 25.0F);
                                group.setColor(1.0F, 1.0F, 1.0F, 0.0F);
                                group.setVisible(false);
                                group.setOrigin(1);
                                skipper.overlay = group;
                            }

                            int lives = MatchGame.getGameData().currentLevel;
                            // Any running sequence is cleared and alpha is reset to 0 before a new
                            // one starts. The sequence ends with removeActor, which is why the
                            // overlay is added to overlayLayer again each time.
                            skipper.overlay.clearActions();
                            skipper.overlay.setColor(1.0F, 1.0F, 1.0F, 0.0F);
                            Actor overlay = skipper.overlay;
                            Interpolation fade = Interpolation.fade;
                            // The delay is (lives - tileTypes) × 0.3 s, clamped to 0–2 s. At 3
                            // above tileTypes it waits 0.9 s; at 7 or more it waits 2 s, since 2.1
                            // is clamped. A 0.3 s fade-in, a 5 s hold and a 0.5 s fade-out follow.
                            overlay.addAction(Actions.sequence(Actions.delay(MathUtils.clamp((lives - GameConstants.tileTypes) * 0.3F, 0.0F, 2.0F)), Actions.visible(true), Actions.parallel(Actions.alpha(1.0F, 0.3F, fade)), Actions.delay(5.0F), Actions.parallel(Actions.alpha(0.0F, 0.5F, fade)), Actions.removeActor()));
                            GameScreen.instance.overlayLayer.addActor(skipper.overlay);
                        }
                    } else {
                        PulseController pulse = PulseController.getInstance();
                        // Without the skip, a one-off hint appears only when currentLevel equals
                        // tileTypes or tileTypes + 1, and the new group is stored on the pulse
                        // controller.
                        if (MatchGame.getGameData().currentLevel == GameConstants.tileTypes || MatchGame.getGameData().currentLevel == GameConstants.tileTypes + 1) {
                            Group group = new Group();
                            TransformableLabel label = LabelFactory.localizedLabel("skip_text");
                            MatchGame.fitLabelWidth(label, 360.0F);
                            NinePatch patch = new NinePatch(MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg"), 88, 88, 65, 65);
                            // This hint is 80 wider with a 40 offset and fully opaque. It starts
                            // at scale 1.2 and sits directly under the board with no gap.
                            Actor background = new NinePatchActor(patch, label.getWidth() + 80.0F, label.getHeight() + 10.0F);
                            background.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                            background.setPosition(-40.0F, -4.0F);
                            label.setY(30.0F);
                            group.addActor(background);
                            group.addActor(label);
                            group.setOrigin(1);
                            group.setSize(label.getWidth(), label.getHeight());
                            group.setPosition(240 - group.getWidth() / 2.0F, GameBoard.getInstance().getY() - group.getHeight());
                            group.setColor(1.0F, 1.0F, 1.0F, 0.0F);
                            group.setScale(1.2F);
                            group.setOrigin(1);
                            Interpolation fade = Interpolation.fade;
                            group.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1.0F, 0.3F, fade)), Actions.delay(5.0F), Actions.parallel(Actions.alpha(0.0F, 0.5F, fade)), Actions.removeActor()));
                            GameScreen.instance.overlayLayer.addActor(group);
                            pulse.group = group;
                        }
                    }

                    // State 7: the end bonus starts once the board is idle (LevelScreen.updateGame).
                    screen.state = 7;
                    // showTutorial receives -7 here, whereas the intro branch passes the remaining
                    // moves.
                    screen.showTutorial(-7);
                    Physics.resetTimers();
                } else {
                    screen.onLevelWon();
                }
                return;
            }
        }
    }
}
