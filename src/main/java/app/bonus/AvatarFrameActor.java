/*
 * Shows the player's avatar inside a frame image, with a click action and a squash pulse. reset
 * looks up the current avatar region and replaces the avatar image only when the region changed,
 * inserting it behind the frame. act plays a 0.3-second sine pulse whenever animTime is set below
 * 0.3.
 */
package app.bonus;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.metagame.contest.UserContestant;
import app.effects5.ActorUtils;
import app.game.ui.ActionTask;
import app.game.ui.AtlasImage;
import app.input.Assets;
import game.ui.widgets.BaseGroup;

public final class AvatarFrameActor extends BaseGroup {
  public static final int INDEX_NONE = 0;
  public AtlasImage frame;
  public float animTime = 0.3f;
  public float pulseAmount;
  public float pulseScale = 1;
  public TextureAtlas.AtlasRegion avatarRegion;
  public Image avatarImage;

  public AvatarFrameActor() {
    super();
    frame = new AtlasImage(Assets.atlas, "menu_avatar_frame");
    addActor(frame);
    setSize(frame.getWidth(), frame.getHeight());
    ActorUtils.setClickAction(this, new ActionTask(10));
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    if (animTime < 0.3f) {
      // The peak amount is 0.4 times pulseScale, e.g. at animTime 0.15 with pulseScale 1 the scale
      // is 1.2 wide and 0.6 tall.
      pulseAmount = (float) (Math.sin(animTime / 0.3f * Math.PI) * pulseScale) * 0.4f;
      setScaleX(1 + pulseAmount / 2);
      setScaleY(1 - pulseAmount);
    } else if (animTime > 0.3f && animTime < 1000.3f) {
      // Runs once after the pulse to restore scale 1; parking animTime at 1000.3 skips both
      // branches afterwards.
      animTime = 1000.3f;
      pulseAmount = 0;
      setScaleX(1);
      setScaleY(1);
    }
    animTime += delta;
  }

  @Override
  public final void reset() {
    super.reset();
    TextureAtlas.AtlasRegion region = Assets.atlas.findRegion(UserContestant.getUserAvatarPicRegion());
    // This is a reference comparison, so the image is rebuilt only when the atlas returns a
    // different region object and repeated resets keep the existing actor.
    if (avatarRegion == null || avatarRegion != region) {
      if (avatarImage != null) avatarImage.remove();
      avatarRegion = region;
      avatarImage = new Image(region);
      avatarImage.setSize(49.333336f, 50.000004f);
      avatarImage.setPosition(4.0f, 5.3333335f);
      // Inserted before the frame, so the avatar draws underneath it.
      addActorBefore(frame, avatarImage);
    }
  }
}
