/*
 * Builds the one-line title of an out-of-moves offer from text pieces placed left to right with
 * 10-unit gaps. The pieces are a translated lead-in, a red "5" and a translated moves word. Packs
 * with more than one reward also get a plus and a boost word. The width follows the last piece
 * placed.
 */
package app.shop2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.zentafen.three.game.MatchGame;

import app.input.LabelFactory;
import app.shop.BoosterPackCatalog;
import game.ui.widgets.BaseGroup;

final public class OutOfMovesTitle extends BaseGroup {

    public BoosterPackCatalog.BoosterPack data;

    public OutOfMovesTitle(final BoosterPackCatalog.BoosterPack data) {
        this.data = data;
        reset();
    }

    @Override
    final public void reset() {

        final float scale = 1;
        // Packs with two or more rewards use the font named by the "out_of_moves_offer_big"
        // string, and other packs use the small one.
        final String font = MatchGame.getStringRaw(data.rewards.size() >= 2 ? "out_of_moves_offer_big" : "out_of_moves_offer_small");

        // Plain words are drawn in brown, while the count and the boost word use red.
        Actor t_add = LabelFactory.createTextLayer(MatchGame.translate("wooden_popup_out_of_moves_add"), font, Color.valueOf("6a3221"));
        addActor(t_add);

        float x = t_add.getRight() + scale * 10;

        Actor t_5 = LabelFactory.createTextLayer("5", font, Color.valueOf("ae2b2b"));
        t_5.setX(x);
        addActor(t_5);

        x = t_5.getRight() + scale * 10;

        Actor t_moves = LabelFactory.createTextLayer(MatchGame.translate("wooden_popup_out_of_moves_moves"), font, Color.valueOf("6a3221"));
        t_moves.setX(x);
        addActor(t_moves);

        setWidth(t_moves.getRight());

        // A single-reward pack ends after the moves word. Two rewards pick the singular boost key,
        // and three or more pick the plural key.
        if (data.rewards.size() > 1) {
            x = t_moves.getRight() + scale * 10;

            Actor t_plus = LabelFactory.createTextLayer("+", font, Color.valueOf("6a3221"));
            t_plus.setX(x);
            addActor(t_plus);

            x = t_plus.getRight() + scale * 10;

            Actor t_boosts;
            if (data.rewards.size() == 2) {
                t_boosts = LabelFactory.createTextLayer(MatchGame.translate("wooden_popup_out_of_moves_boost"), font, Color.valueOf("ae2b2b"));
                t_boosts.setX(x);
            } else {
                t_boosts = LabelFactory.createTextLayer(MatchGame.translate("wooden_popup_out_of_moves_boosts"), font, Color.valueOf("ae2b2b"));
            }

            t_boosts.setX(x);
            addActor(t_boosts);

            // The width is widened to cover the boost word, so OutOfMovesBase measures the full
            // title when it centres and scales it.
            setWidth(t_boosts.getRight());

        }


    }
}
