/*
 * Play button: a nine-patch background sized around a localized label, with a centered origin so a
 * continuous pulse scale action grows it about its middle. Its click task carries the current
 * level number read at construction.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.utils.Align;
import app.effects5.ActorUtils;
import app.effects5.ShaderTextLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.bridge.GameConstants;
import app.widgets.NinePatchActor;
import app.assets.TaskRunnable;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.PulseScaleAction;
import com.zentafen.three.game.MatchGame;

public final class PlayButtonGroup extends BaseGroup {
  public static final Color TEXT_COLOR = GameConstants.creamColor;
  public ShaderTextLabel label;
  public NinePatchActor background;

  public PlayButtonGroup() {
    // Read once here, so the click task keeps this value even if the current level changes later.
    int levelNo = MatchGame.getGameData().currentLevel;
    NinePatch ninePatch = Assets.uiAtlas.createPatch("play_btn");
    label = LabelFactory.createLocalizedTextLayer("entrance_play_btn", TEXT_COLOR);
    // The background is 130 wider than the text, e.g. a 200-wide label gives a 330 by 90 button.
    background = new NinePatchActor(ninePatch, label.getWidth() + 130f, 90f);
    label.setPosition(background.getWidth() / 2, background.getHeight() / 2, Align.center);
    addActor(background);
    addActor(label);
    setSize(background.getWidth(), background.getHeight());
    // The centered origin makes the pulse scale about the middle rather than the corner.
    setOrigin(Align.center);
    PulseScaleAction pulseAction = new PulseScaleAction();
    pulseAction.frequencyX = 2;
    pulseAction.frequencyY = 3;
    addAction(pulseAction);
    ActorUtils.setClickAction(PlayButtonGroup.this, new TaskRunnable(levelNo, 12));
    setScale(1.0f);
  }
}
