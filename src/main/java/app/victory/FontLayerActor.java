/*
 * Actor that, after its normal draw, renders the shader-label groups named in
 * VictoryScreen.LAYER_NAMES at its own place in the draw order.
 */
package app.victory;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class FontLayerActor extends Actor {
   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      ShaderLabel.drawGroup(batch, VictoryScreen.LAYER_NAMES);
   }
}
