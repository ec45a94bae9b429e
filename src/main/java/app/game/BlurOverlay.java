/*
 * Draws one statically held offscreen texture as a backdrop slightly larger than the play area,
 * and frees the frame buffer and texture behind it. The buffer, region and flags are static, so
 * every instance draws the same image, and dispose does nothing again until ready is set back to
 * true.
 */
package app.game;

import actors.GameBoard;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class BlurOverlay extends Actor {
   public static boolean ready;
   public static FrameBuffer frameBuffer;
   public static TextureRegion bufferRegion;
   public static Color darkColor = new Color(0.050980393F, 0.05490196F, 0.05882353F, 0.65F);
   public static Color lightColor = new Color(0.050980393F, 0.050980393F, 0.050980393F, 0.75F);
   public static Matrix4 projection;
   public static float screenSize = 480.0F;
   public static float padding = 5.0F;
   public static float margin = 6.0F;
   public final GameBoard world;

   public BlurOverlay(GameBoard world) {
      this.world = world;
   }

   public static void dispose() {
      if(ready) {
         frameBuffer.dispose();
         if(bufferRegion.getTexture() != null) {
            bufferRegion.getTexture().dispose();
         }

         projection = null;
         ready = false;
      }
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      // bufferRegion itself must be assigned before the first draw; when only its texture is
      // missing, nothing is drawn.
      if(bufferRegion.getTexture() != null) {
         float packedColor = batch.getPackedColor();
         batch.setColor(1.0F, 1.0F, 1.0F, parentAlpha);
         // With the defaults the border is 2 * 5 + 2 * 6 = 22, so the image is drawn at (-11,
         // -11), 502 wide (480 + 22) and 682 high (11 * 60 + 22).
         float border = padding * 2.0F + margin * 2.0F;
         int width = (int)screenSize;
         batch.draw(bufferRegion, -padding - margin, -padding - margin, (float)width + border, (float)((int)(11 * 60.0F)) + border);
         batch.setPackedColor(packedColor);
      }
   }
}
