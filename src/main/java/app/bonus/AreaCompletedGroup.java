/*
 * Builds the area-completed banner from a skeletal animation, using a lazily created shared asset,
 * and a localized title inside a clipping group. Each frame, act reads two bones from the
 * animation. The title shows only to the left of a moving bone, and once a ribbon bone's Y scale
 * drops below 1 the title fades out, a single time. The group listens to its own animation, and
 * when a track completes it runs onFinish once and clears it.
 */
package app.bonus;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import app.animation.StageHolder;
import app.assets2.JrAreaCompletedAsset;
import app.effects5.ScissorGroup;
import app.effects5.ShaderTextLabel;
import app.input.LabelFactory;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;
import app.bridge.GameConstants;

public final class AreaCompletedGroup extends BaseGroup implements AnimationState.AnimationStateListener {
  public PopupWidget ribbonGroup;
  public ScissorGroup clipGroup;
  public boolean fadeStarted = false;
  public StageHolder animation;

  public Runnable onFinish;

  public AreaCompletedGroup() {
    super();
    // The asset is created on first use and shared with later instances through the static field.
    if (JrAreaCompletedAsset.instance == null) JrAreaCompletedAsset.instance = new JrAreaCompletedAsset();
    animation = new StageHolder(JrAreaCompletedAsset.instance);
    addActor(ribbonGroup = new PopupWidget(1, 0));

    animation.addListener(this);
    setSize(JrAreaCompletedAsset.panelWidth, JrAreaCompletedAsset.panelHeight);
    // The clip area takes its width from panelMarginY and its height from panelMarginX.
    float w = JrAreaCompletedAsset.panelMarginY;
    float h = JrAreaCompletedAsset.panelMarginX;
    clipGroup = new ScissorGroup();
    clipGroup.setSize(w, h);
    // Centered horizontally, with its bottom edge panelGap above the group's bottom.
    clipGroup.setPosition(getWidth() / 2, JrAreaCompletedAsset.panelGap, Align.bottom);
    ShaderTextLabel textLayer = LabelFactory.createLocalizedTextLayer("area_completed_title", GameConstants.creamColor);
    textLayer.setAlignment(Align.left);
    // The label is fitted to the clip width, so the reveal can uncover the whole title.
    MatchGame.fitLabelWidth(textLayer, w);
    textLayer.setPosition(clipGroup.getWidth() / 2, clipGroup.getHeight() / 2, Align.center);
    clipGroup.addActor(textLayer);
    addActor(clipGroup);
  }


  @Override
  public final void start(AnimationState.TrackEntry entry) {

  }

  @Override
  public final void complete(AnimationState.TrackEntry e) {
    // The null check plus clearing makes the callback one-shot; later completions do nothing until
    // onFinish is set again.
    if (onFinish != null) {
      onFinish.run();
      onFinish = null;
    }
  }

  @Override
  public final void interrupt(AnimationState.TrackEntry entry) {
  }

  @Override
  public final void end(AnimationState.TrackEntry entry) {
  }

  @Override
  public final void dispose(AnimationState.TrackEntry entry) {
  }

  @Override
  public final void event(AnimationState.TrackEntry trackEntry, Event entry) {
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    // The title is revealed only up to the moving bone's x position.
    Bone textData = animation.findBySlotName("text_moving_bone");
    // The cull width is the bone's distance past the clip's left edge, e.g. a clip at x 40 and the
    // bone at 140 reveal the first 100 units. At or left of the edge there is nothing to show, so
    // the group is hidden instead.
    if (textData.getX() <= clipGroup.getX()) {
      clipGroup.setVisible(false);
    } else {
      clipGroup.setVisible(true);
      clipGroup.setCullingRect(0, 0, textData.getX() - clipGroup.getX(), clipGroup.getHeight());
    }

    Bone pinkRibbon = animation.findBySlotName("pink_ribbon");
    // fadeStarted stops the fade action from being queued again on every later frame; nothing in
    // this class clears it.
    if (!fadeStarted && pinkRibbon.getScaleY() < 1) {
      clipGroup.addAction(Actions.fadeOut(0.06f, Interpolation.fade));
      fadeStarted = true;
    }

  }
}
