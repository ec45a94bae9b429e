/*
 * The base for out-of-moves offers. It stacks a row of booster icons above a title for a booster
 * pack and sizes itself to the wider of the two. The constructor runs reset once the pack is
 * stored.
 */
package app.shop2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.shop.BoosterPackCatalog;
import game.ui.widgets.BaseGroup;

public abstract class OutOfMovesBase extends BaseGroup {
    public BoosterPackCatalog.BoosterPack data;

    public OutOfMovesBase(BoosterPackCatalog.BoosterPack pack) {
        this.data = pack;
        reset();
    }

    @Override
    public final void reset() {
        Actor boosters = new OutOfMovesItems(this.data);
        Actor title = new OutOfMovesTitle(this.data);

        boosters.setY(50);
        title.setY(-10);

        // A title wider than 330 is shrunk about its centre. For example, a title 400 wide gets
        // scale 0.825.
        if (title.getWidth() > 330) {
            title.setOrigin(Align.center);
            title.setScale(330 / title.getWidth());
        }

        setHeight(boosters.getTop());
        // The narrower child is centred under the wider one. Boosters 300 wide and a title 200
        // wide put the title at x 50.
        if (boosters.getWidth() > title.getWidth()) {
            title.setX(boosters.getWidth() / 2 - title.getWidth() / 2);
            setWidth(boosters.getRight());
        } else {
            boosters.setX(title.getWidth() / 2 - boosters.getWidth() / 2);
            setWidth(title.getRight());
        }

        addActor(boosters);
        addActor(title);
    }
}
