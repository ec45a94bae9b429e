/*
 * Shows a caption over a "lbl_batch" backdrop sprite. The group takes the backdrop's size. The
 * label, tagged "ShopItemComp", is centred 5 units above the backdrop's centre and then fitted to
 * the backdrop width minus 25.
 */
package app.shop2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.bridge.GameConstants;
import app.game.ui.ScaledSprite;
import app.input.Assets;
import app.input.LabelFactory;
import app.effects5.ShaderLabel;
import game.ui.widgets.BaseGroup;

public final class TitledLabel extends BaseGroup {

    public static final Color LABEL_COLOR = GameConstants.creamColor;

    //<editor-fold defaultstate="collapsed" desc="TitledLabel(String, String)">
    public TitledLabel(final String title, final String font) {

        final Actor backdrop = new ScaledSprite(Assets.uiAtlas, "lbl_batch");
        final ShaderLabel caption = LabelFactory.createLayer(title, font, LABEL_COLOR, "ShopItemComp");
        caption.setAlignment(Align.center);
        // Packing before positioning makes the centring use the label's real text size.
        caption.pack();
        caption.setPosition(backdrop.getX(Align.center), backdrop.getY(Align.center) + 5, Align.center);

        setSize(backdrop.getWidth(), backdrop.getHeight());
        setOrigin(Align.center);

        addActor(backdrop);
        addActor(caption);
        LabelFactory.fitToWidth(caption, backdrop.getWidth() - 25);
    }
    //</editor-fold>
}
