/*
 * Holds shared static references to a particle pool, texture regions, frames and animations. Each
 * one stays null until it is assigned, so readers must run after that setup.
 */
package effects2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public final class Assets {
  public static VelnedexParticleEffectPool pool;
  public static Array<? extends TextureRegion> regions;
  public static TextureAtlas.AtlasRegion frames;
  public static TextureRegion[] keyFrames;
  public static Animation<TextureRegion>[] anims;
}
