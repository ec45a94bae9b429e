package app.bonus;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import app.animation.StageHolder;
import app.attachment.SpineActor;
import app.assets.SoundPlayer;
import app.assets2.ButtonCombineAsset;

/**
 * Animation holder shared by the event icon buttons; plays sounds for "play_audio" events.
 */
public final class GameAnimationController extends StageHolder implements AnimationState.AnimationStateListener {

  /**
   * Sound ids for "play_audio" events, indexed by the event's int value.
   */
  public static final int[] SOUND_IDS = new int[]{60};

  /**
   * Next index handed out by {@link #nextId()}.
   */
  public int idCounter = 0;

  public GameAnimationController() {
    // The asset is created once and shared through the static instance.
    super(ButtonCombineAsset.instance != null
        ? ButtonCombineAsset.instance
        : (ButtonCombineAsset.instance = new ButtonCombineAsset()));
    addListener(this);
  }

  @Override
  public final void event(AnimationState.TrackEntry entry, Event e) {
    // Only event values below the SOUND_IDS length play a sound; larger values are ignored.
    if (e.getData().getName().equals("play_audio") && SOUND_IDS.length > e.getInt()) {
      SoundPlayer.playSound(SOUND_IDS[e.getInt()]);
    }
  }

  @Override
  public final void setAttachment(String layer, String slot, String acttachment) {
    // The cast fails if the slot holds a different type.
    SpineActor actor = (SpineActor) model.getAttachment(layer, slot);
    actor.setLabelText(acttachment);
  }

  /**
   * Returns the current index and increments it.
   *
   * @return the index for a new entry
   */
  public final int nextId() {
    return idCounter++;
  }


  @Override
  public final void start(AnimationState.TrackEntry entry) {

  }

  @Override
  public final void complete(AnimationState.TrackEntry entry) {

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
}
