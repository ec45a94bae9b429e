package app.bonus;

import app.animation.StageHolder;
import app.assets.SoundPlayer;
import app.assets2.ButtonCombineAsset;

/**
 * Animation holder shared by the event icon buttons; plays sounds for "play_audio" events.
 */
public final class GameAnimationController extends StageHolder implements l.c_2.c_3 {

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
  public final void j(l.h_2 e) {
    // Only event values below the SOUND_IDS length play a sound; larger values are ignored.
    if (e.a.a.equals("play_audio") && SOUND_IDS.length > e.b) {
      SoundPlayer.playSound(SOUND_IDS[e.b]);
    }
  }

  @Override
  public final void setAttachment(String layer, String slot, String acttachment) {
    // The cast fails if the slot holds a different type.
    m.h_2 actor = (m.h_2) trackData.d(layer, slot);
    actor.g(acttachment);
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
  public final void b() {

  }

  @Override
  public final void e(l.c_2.f entry) {

  }

  @Override
  public final void g() {
  }

  @Override
  public final void i() {
  }

  @Override
  public final void l() {
  }
}
