/*
 * Lays the given texts out left to right as banners, with a localized plus sign between
 * neighbours, and keeps the banners in items; reset clears and rebuilds the whole row from texts,
 * and the constructor runs it once.
 */
package app.shop2;

import app.input.LabelFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import game.ui.widgets.BaseGroup;

import java.util.LinkedList;

public final class BoostRow2 extends BaseGroup {
    public String[] texts;
    public LinkedList<BoostContinueBanner> items;

    public BoostRow2(String... texts) {
        this.texts = texts;
        items = new LinkedList<>();
        setTransform(false);
        setTouchable(Touchable.disabled);
        reset();
    }

    @Override
    public final void reset(){
        items.clear();
        clearChildren();

        float offset = 0;
        // There is one plus fewer than banners: the post-decrement in the check puts a sign after
        // every banner but the last, and an empty texts array adds nothing.
        int numPluses = texts.length - 1;
        for (String text : texts) {
            BoostContinueBanner actor = new BoostContinueBanner(text);
            items.add(actor);

            // The row is as tall as its tallest banner so far, and each banner is centered on that
            // height when it is placed.
            setHeight(Math.max(getHeight(), actor.getHeight()));

            actor.setX(offset);
            actor.setY(getHeight() / 2 - actor.getHeight() / 2);

            addActor(actor);

            // Width ends at the last banner's right edge. Example with two 100-wide banners and a
            // plus of width w: the banners sit at 0 and 120 + w, and the width ends at 220 + w.
            setWidth(actor.getRight());
            offset += actor.getWidth();

            if (numPluses-- > 0) {
                float space = 10 * 1;
                offset += space;

                final Actor plusSign = LabelFactory.createLocalizedLayer("round_items_plus_sign", Color.valueOf("6a3221"), "round");
                plusSign.setX(offset);
                plusSign.setY(getHeight() / 2 - plusSign.getHeight() / 2);
                addActor(plusSign);

                offset += plusSign.getWidth() + space;
            }
        }
    }
}
