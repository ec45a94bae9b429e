package app.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.effects5.ShaderLabel;

/**
 * Use this where HYBRID_LAYER labels must be drawn over this group's children; the order in draw
 * sets that.
 */
public final class HybridLayerGroup extends Group {
    
    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        
        // Dibujar efectos en la capa HYBRID después del contenido
        ShaderLabel.drawGroup(batch, "HYBRID_LAYER");
    }
}
