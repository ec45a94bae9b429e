/*
 * Lays out one BoostIcon per reward of a booster pack in a row, with a localized brown plus sign
 * between neighbours. The icons are also kept in the icons list.
 */
package app.shop2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.LinkedList;

import app.input.LabelFactory;
import app.shop.BoosterPackCatalog;
import app.util.Triple;
import game.ui.widgets.BaseGroup;

final public class OutOfMovesItems extends BaseGroup {

    public BoosterPackCatalog.BoosterPack data;
    public LinkedList<BoostIcon> icons;

    public OutOfMovesItems(BoosterPackCatalog.BoosterPack data) {
        this.data = data;
        this.icons = new LinkedList<BoostIcon>();
        reset();
    }

    @Override
    final public void reset() {
        icons.clear();
        clearChildren();

        // There is one fewer plus than there are rewards, so none follows the last icon: three
        // rewards give two pluses. An empty reward list gives -1, and the loop does nothing.
        int plusSigns = data.rewards.size() - 1;
        float x = 0;

        for (Triple<String, Integer, Float> reward : data.rewards) {

            final Actor boost = new BoostIcon(reward.first);
            icons.add((BoostIcon) boost);

            // The height grows to the tallest icon so far, and each icon is centred on that height
            // as it is placed.
            setHeight(Math.max(getHeight(), boost.getHeight()));

            boost.setX(x);
            boost.setY(getHeight() / 2 - boost.getHeight() / 2);
            addActor(boost);

            x += boost.getWidth();
            // Because no plus follows the last icon, the width ends at that icon's right edge.
            setWidth(boost.getRight());

            if (plusSigns > 0) {
                // Each plus gets a 10-unit gap on both sides.
                x += 1 * 10;

                final Actor plus = LabelFactory.createLocalizedTextLayer("round_items_plus_sign", Color.valueOf("6a3221"));

                plus.setX(x);
                plus.setY(getHeight() / 2 - plus.getHeight() / 2);
                addActor(plus);

                x += plus.getWidth() + 1 * 10;
                plusSigns--;
            }
        }

    }
}
