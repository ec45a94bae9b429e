/*
 * Drawing state for a lion group: three regions looked up by name from the main atlas through a
 * helper call, and a stage counter; the position offsets and kick used by LionActor are inherited
 * from Floater.
 */
package app.game;

import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import actors.Floater;
import app.effect.StringConcat;

public final class LionFrames extends Floater {
   public TextureAtlas.AtlasRegion idleRegion;
   public TextureAtlas.AtlasRegion walkRegion;
   /**
    * The region LionActor draws; it is swapped for idleRegion or walkRegion as the stage drops.
    */
   public TextureAtlas.AtlasRegion attackRegion;
   public int stage;

   public LionFrames() {
      UnifiedTextureAtlas atlas = Assets.mainAtlas;
      this.idleRegion = com.mbridge.msdk.video.signal.communication.a_2.g(StringConcat.newBuilder("lion_c"), atlas);
      UnifiedTextureAtlas atlas0 = Assets.mainAtlas;
      this.walkRegion = com.mbridge.msdk.video.signal.communication.a_2.g(StringConcat.newBuilder("lion_b"), atlas0);
      UnifiedTextureAtlas atlas1 = Assets.mainAtlas;
      this.attackRegion = com.mbridge.msdk.video.signal.communication.a_2.g(StringConcat.newBuilder("lion_a"), atlas1);
   }
}
