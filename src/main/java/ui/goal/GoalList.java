/*
 * Lays out the level's goals either as a single score bar, when the level mode is Score, or as a
 * row of counters. reset rebuilds everything from LevelManager's count views: gem colors first,
 * then blockers, then specials, then collected cells. Each entry sits 63 units right of the
 * previous one. Entry icons are not children, so draw paints every item's icon at the combined
 * list and item offset before drawing the children. This puts the count labels and score bar on
 * top. Call reset once LevelManager holds the current level's counts.
 */
package ui.goal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ui.GoalScoreLabel;
import app.input.Assets;
import app.level2.LevelManager;
import app.match3.BonusType;
import app.progress.LevelStats;
import physics.Physics;
import game.ui.widgets.BaseGroup;
import app.effect2.GrassStart;

import java.util.ArrayList;

public final class GoalList extends BaseGroup {
    /**
     * Created on the first Score-mode reset and reused after that through its own reset. In any
     * other mode it is removed and not re-added.
     */
    public GoalScoreLabel scoreBar;
    /**
     * Entries in layout order. draw walks this list to paint icons, and reset detaches each entry
     * before clearing it.
     */
    public ArrayList<GoalItemWidget> items;

    public GoalList() {
        super();
        items = new ArrayList<>(4);
        // With transform off, scene2d draws children offset by the group position without changing
        // the batch transform. Icons are not children, so draw has to add getX and getY itself.
        setTransform(false);
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        GoalItemWidget tmp;
        BaseGroup parent;
        float ax, ay;
        // Icons are drawn before drawChildren so the count labels render above them. Null slots
        // are skipped.
        for(int i = 0; i < items.size(); ++i) {
            if((tmp = items.get(i)) != null) {
                parent = tmp.icon;
                ax = this.getX() + tmp.getX();
                ay = this.getY() + tmp.getY();
                // Temporarily shifts the icon by the list and item offsets, draws it, then shifts
                // it back. This keeps its stored position relative to the item. Without the second
                // move the icon would drift further every frame.
                parent.moveBy(ax, ay); {
                    parent.draw(batch, alpha);
                } parent.moveBy(-ax, -ay);
            }
        }
        drawChildren(batch, alpha);
    }

    @Override
    public final void reset() {
        // Detaching the old bar first means that switching from Score mode to a goal row leaves no
        // stale bar behind. The object itself is kept for reuse.
        if(scoreBar != null) {
            removeActor(scoreBar);
        }
        for(int i = 0; i < items.size(); ++i) {
            final GoalItemWidget tmp = items.get(i);
            if(tmp != null) {
                tmp.remove();
            }
        }
        items.clear();

        // The mode check on colorTypes decides the layout. Score shows only the bar and sizes the
        // list to it; any other result builds the goal row.
        if(com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes) == BonusType.Score) {
            if(scoreBar == null) {
                scoreBar = new GoalScoreLabel(1);
            } else {
                scoreBar.reset();
            }
            addActor(scoreBar);
            setSize(scoreBar.getWidth(), scoreBar.getHeight());
        } else {
            // dx is the next entry's x. i counts the entries added so far. max sums four
            // LevelStats cache sizes and gates whether each later category is built. Example: with
            // max 3 and three color goals, i reaches 3 and the blocker, special and collect loops
            // are all skipped. Colors are always built, even when max is 0.
            int dx = 0;
            int i = 0;
            int max = LevelStats.boardCache.size()
                    + LevelStats.layerCache.size()
                    + LevelStats.effectCache.size()
                    + LevelStats.spriteCache.size()
            ;
            ArrayList<GoalItemWidget> l = items;
            Actor a;
            Object b;
            String s;
            // Each color code becomes a "gem" sprite at scale 1, with the code itself passed as
            // the sprite's obj value.
            for(Integer key : LevelManager.instance.colorCountsView.keySet()) {
                int code = key;
                a  = new GoalItemWidget(Assets.mainAtlas, "gem", LevelManager.instance.colorCountsView.get(code).intValue(), code, 1.f);
                l.add((GoalItemWidget) a);
                a.setX(dx);
                addActor(a);
                // Height grows to the tallest entry seen so far. Width is set only once, after all
                // categories are placed.
                setHeight(Math.max(getHeight(), a.getHeight()));
                // A fixed 63-unit step, so the third entry starts at x 126 whatever the widths
                // are.
                dx += 63;
                ++i;
            }
            if(i < max) {
                for(Integer key : LevelManager.instance.blockerCountsView.keySet()) {
                    int code = key;
                    s = null;
                    // Maps a blocker code to its sprite name in the atlas that
                    // Physics.getItemAtlas returns for the same code. Codes 1 and 9 share a
                    // sprite, as do 2 and 3. Any code not listed leaves the name null and still
                    // produces an entry.
                    switch(code) {
                        case 1:
                        case 9: {
                            s = "flame_color";
                            break;
                        }
                        case 2:
                        case 3: {
                            s = "lightning_color";
                            break;
                        }
                        case 4: {
                            s = "hyper";
                            break;
                        }
                        case 5: {
                            s = "regular_paper_plane_rainbow";
                            break;
                        }
                        case 10: {
                            s = "affected";
                            break;
                        }
                        case 11: {
                            s = "mbomb_color";
                            break;
                        }
                        case 14: {
                            s = "object1";
                            break;
                        }
                        case 15: {
                            s = "object2";
                            break;
                        }
                        case 16: {
                            s = "shield";
                            break;
                        }
                        case 17: {
                            s = "affected_all_colors";
                            break;
                        }
                        case 19: {
                            s = "affected_x2_v2";
                            break;
                        }
                        case 20: {
                            s = "shell_open";
                            break;
                        }
                        case 21: {
                            s = "coral_collect";
                            break;
                        }
                        case 22: {
                            s = "destroy_3matches_C";
                            break;
                        }
                        case 28: {
                            s = "box_mode_A";
                            break;
                        }
                        case 29: {
                            s = "crystal";
                            break;
                        }
                        case 32: {
                            s = "acorn_B";
                            break;
                        }
                        case 33: {
                            s = "flower_gem_A";
                            break;
                        }
                        case 34: {
                            s = "talisman";
                            break;
                        }
                        case 35: {
                            s = "piggy_mode_B";
                            break;
                        }
                        case 36: {
                            s = "destroy_5matches_item";
                            break;
                        }
                        case 37: {
                            s = "lantern_paper_on";
                            break;
                        }
                        case 38: {
                            s = "honey_pot_A";
                            break;
                        }
                        case 39: {
                            s = "balloon";
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Blocker entries use scale 1 and pass -1 as obj, unlike color entries, which
                    // pass their code.
                    a  = new GoalItemWidget(Physics.getItemAtlas(code), s, LevelManager.instance.blockerCountsView.get(code).intValue(), -1, 1.f);
                    l.add((GoalItemWidget) a);
                    a.setX(dx);
                    addActor(a);
                    setHeight(Math.max(getHeight(), a.getHeight()));
                    dx += 63;
                    ++i;
                }
            }
            if(i < max) {
                for(Integer key : LevelManager.instance.specialCountsView.keySet()) {
                    int code = key;
                    s = null;
                    // Codes 8 to 14 share one colored-box sprite and are told apart only by the
                    // obj value computed next.
                    switch(code) {
                        case 1: {
                            s = "prop_chain";
                            break;
                        }
                        case 2: {
                            s = "prop_ice";
                            break;
                        }
                        case 3: {
                            s = "prop_box";
                            break;
                        }
                        case 4: {
                            s = "prop_box2";
                            break;
                        }
                        case 5: {
                            s = "prop_box3";
                            break;
                        }
                        case 6: {
                            s = "prop_chest";
                            break;
                        }
                        case 7: {
                            s = "prop_metal_bars";
                            break;
                        }
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14: {
                            s = "prop_colored_box";
                            break;
                        }
                        case 15: {
                            s = "collect_colored_box";
                            break;
                        }
                        case 16: {
                            s = "goal_collected";
                            break;
                        }
                        case 17: {
                            s = "colorful_book";
                            break;
                        }
                        case 28: {
                            s = "hyper_safe_front_goal";
                            break;
                        }
                        case 29: {
                            s = "missile_triplex";
                            break;
                        }
                        case 30: {
                            s = "hanoi_full";
                            break;
                        }
                        case 31: {
                            s = "Rocket_Front_color";
                            break;
                        }
                        case 33: {
                            s = "hyper_safe_front_goal";
                            break;
                        }
                        case 39: {
                            s = "lion";
                            break;
                        }
                        case 24: {
                            s = "barrel_collect";
                            break;
                        }
                        case 44: {
                            s = "bamboo_single";
                            break;
                        }
                        case 45: {
                            s = "hard_bag_collected";
                            break;
                        }
                        case 46: {
                            s = "roof_tile";
                            break;
                        }
                        case 47: {
                            s = "honey_A";
                            break;
                        }
                        case 48: {
                            s = "blue_gem";
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // For codes that Assets.isColoredBox accepts, obj is code minus 8 within 8 to
                    // 14 (10 gives 2) and 7 for any other accepted code. Every other code gives
                    // -1. The result is boxed into b and unboxed for the constructor.
                    b = Assets.isColoredBox(code)
                        ? switch(code)
                    {
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14: {
                            yield code - 8;
                        }
                        default: {
                            yield 7;
                        }
                    }
                        : -1
                    ;
                    // Codes 39 and 44 to 48 take their sprites from Assets.itemAtlas; all other
                    // codes use Assets.mainAtlas. This four-argument constructor applies the
                    // default 0.8 scale, so special icons draw smaller than color and blocker
                    // icons.
                    a  = new GoalItemWidget(switch(code) {
                        case 39:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48: {
                            yield Assets.itemAtlas;
                        }
                        default: {
                            yield Assets.mainAtlas;
                        }
                    },
                            s, LevelManager.instance.specialCountsView.get(code).intValue(),
                            ((Integer) b).intValue()
                    );
                    l.add((GoalItemWidget) a);
                    a.setX(dx);
                    addActor(a);
                    setHeight(Math.max(getHeight(), a.getHeight()));
                    dx += 63;
                    ++i;
                }
            }
            if(i < max) {
                // Collected-cell entries are the last category. No later step reads i, so it is
                // not advanced here.
                for(Integer key : LevelManager.instance.collectCountsView.keySet()) {
                    int code = key;
                    // Codes 1 to 3 use "green_square" once GrassStart.ready is true and "cell"
                    // before that. Codes 16 and 128 have fixed sprites, and any other code gets
                    // null.
                    s = switch(code) {
                        case 1: {
                            yield GrassStart.ready
                                    ? "green_square"
                                    : "cell";
                        }
                        case 2: {
                            yield GrassStart.ready
                                    ? "green_square"
                                    : "cell";
                        }
                        case 3: {
                            yield GrassStart.ready
                                    ? "green_square"
                                    : "cell";
                        }
                        case 16: {
                            yield "under_object_collect";
                        }
                        case 128: {
                            yield "violet_square";
                        }
                        default: {
                            yield null;
                        }
                    };
                    // While GrassStart.ready is false, codes 1 to 3 pass themselves as obj (code 2
                    // gives 2). Once it is true, and for every other code, obj is -1.
                    b = GrassStart.ready
                        ? -1
                        : switch(code)
                    {
                        case 1: {
                            yield 1;
                        }
                        case 2: {
                            yield 2;
                        }
                        case 3: {
                            yield 3;
                        }
                        default: {
                            yield -1;
                        }
                    }
                    ;
                    // The atlas comes from Physics.getCellAtlas for the same code, and the default
                    // 0.8 scale applies.
                    a  = new GoalItemWidget(Physics.getCellAtlas(code), s, LevelManager.instance.collectCountsView.get(code).intValue(), ((Integer) b).intValue());
                    l.add((GoalItemWidget) a);
                    a.setX(dx);
                    addActor(a);
                    setHeight(Math.max(getHeight(), a.getHeight()));
                    dx += 63;
                }
            }
            // Each step adds 63 units, and the final step's gap after the last entry is trimmed by
            // 15. Three entries end with dx 189, giving a width of 174.
            setWidth(dx - 15);
        }
    }
}
