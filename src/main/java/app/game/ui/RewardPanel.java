/*
 * Shows a row of goal badges for the current level, or a single score header when the level's
 * colour types resolve to BonusType.Score. reset() disposes and clears every previous badge, then
 * builds new ones from four LevelStats key maps in a fixed order: board, layer, sprite, effect.
 * Each badge gets its starting count from a matching LevelManager view and a ResultDispatcher that
 * later reads a matching LevelStats map. Badges are kept in four maps by key and in itemList in
 * creation order. draw() uses itemList to paint each badge's icon beneath the children.
 */
package app.game.ui;

import app.effect2.GrassStart;
import app.input.Assets;
import app.level2.LevelManager;
import app.match3.BonusType;
import app.progress.LevelStats;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import game.ui.widgets.BaseGroup;
import physics.Physics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class RewardPanel extends BaseGroup {
    /**
     * Each map is keyed by the integer goal key. gemViews holds board keys, propViews layer keys,
     * chainViews sprite keys and squareViews effect keys.
     */
    public HashMap gemViews;
    public HashMap propViews;
    public HashMap squareViews;
    public HashMap chainViews;
    /**
     * Creation order of every badge, read by draw() to paint icons; it mirrors the union of the
     * four maps.
     */
    public Array<CountBadge> itemList;
    public boolean compact;
    public String title;
    public GoalScoreLabel header;

    public RewardPanel(boolean compact, String title) {
        gemViews = new HashMap();
        propViews = new HashMap();
        squareViews = new HashMap();
        chainViews = new HashMap();
        itemList = new Array<>(4);
        this.compact = compact;
        this.title = title;
        setTransform(false);
        setTouchable(Touchable.disabled);
        // Created before reset() runs, because reset() may add it as the only child.
        header = new GoalScoreLabel(0);
        header.setY(1.0f);
        // Builds the content immediately, so a new panel already reflects the current LevelStats.
        reset();
    }

    @Override
    public final void dispose() {
        // Disposes the badges from all four maps, then empties the maps and itemList.
        Iterator<CountBadge> iterator = gemViews.values().iterator();

        CountBadge entry;
        while(iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        iterator = propViews.values().iterator();

        while(iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        iterator = chainViews.values().iterator();

        while(iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        iterator = squareViews.values().iterator();

        while(iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        gemViews.clear();
        propViews.clear();
        chainViews.clear();
        squareViews.clear();
        itemList.clear();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Item images are drawn at their item's position, below the children
        for (int i = 0; i < itemList.size; i++) {
            CountBadge it = itemList.get(i);
            Image img = it.icon;
            // The icon's own position is relative to its badge. Shifting it by the panel and badge
            // offsets places it in batch coordinates, and shifting it back restores the stored
            // position for the next frame.
            float dx = getX() + it.getX();
            float dy = getY() + it.getY();
            img.moveBy(dx, dy);
            img.draw(batch, parentAlpha);
            img.moveBy(-dx, -dy);
        }
        // Runs after the icon loop, so badge children paint over the icons.
        drawChildren(batch, parentAlpha);
    }

    public final CountBadge getPropView(int index) {
        // Keys are layer keys; a key with no badge returns null.
        return (CountBadge) this.propViews.get(index);
    }

    @Override
    public final void reset() {
        LinkedHashMap boardCache = LevelStats.boardCache;
        LinkedHashMap layerCache = LevelStats.layerCache;
        LinkedHashMap effectCache = LevelStats.effectCache;
        LinkedHashMap spriteCache = LevelStats.spriteCache;
        // Total number of goal keys across the four groups; each later group is skipped once the
        // earlier ones already account for this many.
        int numItems = boardCache.size() + layerCache.size() + effectCache.size() + spriteCache.size();
        LinkedHashMap moveCache = LevelStats.moveNames;
        LinkedHashMap timeCache = LevelStats.timeCache;
        LinkedHashMap iconCache = LevelStats.iconCache;
        LinkedHashMap scoreCache = LevelStats.itemCache;
        // Counts badges built so far, compared against numItems before each later group.
        int numItems3 = 0;
        float w = 0.0F;
        float h = 0.0F;
        // Takes the header out before the rebuild, so it returns only on the score branch.
        removeActor(this.header);
        Iterator<CountBadge> iterator = this.gemViews.values().iterator();

        CountBadge entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        iterator = this.propViews.values().iterator();

        while (iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        iterator = this.chainViews.values().iterator();

        while (iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        iterator = this.squareViews.values().iterator();

        while (iterator.hasNext()) {
            entry = iterator.next();
            entry.dispose();
        }

        this.gemViews.clear();
        this.propViews.clear();
        this.chainViews.clear();
        this.squareViews.clear();
        this.itemList.clear();
        // Removes all remaining children, so no badge from the previous build stays attached.
        this.clear();
        if (com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes) == BonusType.Score) {
            this.header.reset();
            this.addActor(this.header);
            // A score-only panel reports zero width, leaving the header as its only visible
            // content.
            this.setWidth(0.0F);
        } else {
            // Items are laid out left to right, 50 units apart
            int x = 0;
            // Every badge sets x = y - 50 after y += 50, so badges sit at x = 0, 50, 100, and so
            // on, in creation order across all groups.
            int y = 50;
            Iterator e = boardCache.keySet().iterator();

            CountBadge item;
            while (e.hasNext()) {
                int key = (int) e.next();
                // The starting count comes from LevelManager's colour counts; the dispatcher below
                // refreshes it later from LevelStats.moveNames.
                int count = LevelManager.instance.colorCountsView.get(key).intValue();
                // Compact panels use the CountBadge constructor that takes an extra 30.
                if (this.compact) {
                    item = new CountBadge(Assets.mainAtlas, "gem_x10", key, count, 30.0F, this.title);
                } else {
                    item = new CountBadge(Assets.mainAtlas, "gem_x10", key, count, this.title);
                }

                // Gem badges pass kind 0 and read their updates from moveNames under the same key.
                item.onTick = new ResultDispatcher(moveCache, key, item, 0);
                this.itemList.add(item);
                this.gemViews.put(key, item);
                item.setX(x);
                item.setY(0.0F);
                this.addActor(item);
                h = Math.max(h, item.getHeight());
                // After the loops, w is the right edge of the last badge and h is the tallest
                // badge, giving the panel size.
                w = item.getRight();
                y += 50;
                x = y - 50;
                numItems3++;
            }

            String imgName;
            // Skips the layer group when the board keys already make up the whole total.
            if (numItems3 < numItems) {
                e = layerCache.keySet().iterator();

                while (e.hasNext()) {
                    int key = (int) e.next();
                    // Keys 1 and 9 share the flame image, and 2 and 3 share the lightning image.
                    // Keys not listed leave the name null.
                    switch (key) {
                        case 10:
                            imgName = "affected_x10";
                            break;
                        case 17:
                            imgName = "affected_all_colors_x10";
                            break;
                        case 1 :
                            imgName = "flame_color_x10";
                            break;
                        case 2:
                        case 3:
                            imgName = "lightning_color_x10";
                            break;
                        case 11:
                            imgName = "mbomb_color_x10";
                            break;
                        case 9:
                            imgName = "flame_color_x10";
                            break;
                        case 4:
                            imgName = "hyper_x10";
                            break;
                        case 5:
                            imgName = "regular_paper_plane_rainbow_x10";
                            break;
                        case 19:
                            imgName = "affected_x2_v2_x10";
                            break;
                        case 28:
                            imgName = "box_mode_A_x10";
                            break;
                        case 20:
                            imgName = "shell_open_x10";
                            break;
                        case 21:
                            imgName = "coral_collect_x10";
                            break;
                        case 14:
                            imgName = "object1_x10";
                            break;
                        case 15:
                            imgName = "object2_x10";
                            break;
                        case 16:
                            imgName = "shield_x10";
                            break;
                        case 22:
                            imgName = "destroy_3matches_C_x10";
                            break;
                        case 32:
                            imgName = "acorn_B_x10";
                            break;
                        case 33:
                            imgName = "flower_gem_A_x10";
                            break;
                        case 29:
                            imgName = "crystal_x10";
                            break;
                        case 34:
                            imgName = "talisman_x10";
                            break;
                        case 35:
                            imgName = "piggy_mode_B_x10";
                            break;
                        case 36:
                            imgName = "destroy_5matches_item_x10";
                            break;
                        case 37:
                            imgName = "lantern_paper_on_x10";
                            break;
                        case 38:
                            imgName = "honey_pot_A_x10";
                            break;
                        case 39:
                            imgName = "balloon_x10";
                            break;
                        default:
                            imgName = null;
                            break;
                    }

                    // Starting counts come from blockerCountsView and the atlas from
                    // Physics.getItemAtlas for this key.
                    int count = LevelManager.instance.blockerCountsView.get(key).intValue();
                    UnifiedTextureAtlas imgAtlas = Physics.getItemAtlas(key);
                    // Layer badges pass -1 where gem badges pass their own key.
                    if (this.compact) {
                        item = new CountBadge(imgAtlas, imgName, -1, count, 30.0F, this.title);
                    } else {
                        item = new CountBadge(imgAtlas, imgName, -1, count, this.title);
                    }

                    // Layer badges use kind 1 and are refreshed from timeCache.
                    item.onTick = new ResultDispatcher(timeCache, key, item, 1);
                    this.itemList.add(item);
                    this.propViews.put(key, item);
                    item.setY(0.0F);
                    item.setX(x);
                    this.addActor(item);
                    h = Math.max(h, item.getHeight());
                    w = item.getRight();
                    y += 50;
                    x = y - 50;
                    ++numItems3;
                }
            }

            // The sprite group runs third, after board and layer keys.
            if (numItems3 < numItems) {
                e = spriteCache.keySet().iterator();

                while (e.hasNext()) {
                    int key = (int) e.next();
                    // Keys 8 to 14 share the coloured-box image, and 28 and 33 share one image.
                    // Unlisted keys give null.
                    switch (key) {
                        case 7:
                            imgName = "prop_metal_bars_x10";
                            break;
                        case 1:
                            imgName = "prop_chain_x10";
                            break;
                        case 2:
                            imgName = "prop_ice_x10";
                            break;
                        case 3:
                            imgName = "prop_box_x10";
                            break;
                        case 4:
                            imgName = "prop_box2_x10";
                            break;
                        case 5:
                            imgName = "prop_box3_x10";
                            break;
                        case 16:
                            imgName = "goal_collected_x10";
                            break;
                        case 6:
                            imgName = "prop_chest_x10";
                            break;
                        case 31:
                            imgName = "Rocket_Front_color_x10";
                            break;
                        case 30:
                            imgName = "hanoi_full_x10";
                            break;
                        case 48:
                            imgName = "blue_gem_x10";
                            break;
                        case 15:
                            imgName = "collect_colored_box_x10";
                            break;
                        case 17:
                            imgName = "colorful_book_x10";
                            break;
                        case 24:
                            imgName = "barrel_collect_x10";
                            break;
                        case 44:
                            imgName = "bamboo_single_x10";
                            break;
                        case 46:
                            imgName = "roof_tile_x10";
                            break;
                        case 28:
                            imgName = "hyper_safe_front_goal_x10";
                            break;
                        case 33:
                            imgName = "hyper_safe_front_goal_x10";
                            break;
                        case 29:
                            imgName = "missile_triplex_x10";
                            break;
                        case 47:
                            imgName = "honey_A_x10";
                            break;
                        case 39:
                            imgName = "lion_x10";
                            break;
                        case 45:
                            imgName = "hard_bag_collected_x10";
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            imgName = "prop_colored_box_x10";
                            break;
                        default:
                            imgName = null;
                    }

                    // Keys 39 and 44 to 48 use Assets.itemAtlas; every other sprite key uses
                    // Assets.mainAtlas.
                    UnifiedTextureAtlas atlas;
                    if (key == 39) {
                        atlas = Assets.itemAtlas;
                    } else {
                        switch (key) {
                            case 44:
                            case 45:
                            case 46:
                            case 47:
                            case 48:
                                atlas = Assets.itemAtlas;
                                break;
                            default:
                                atlas = Assets.mainAtlas;
                        }
                    }

                    // Starting counts for this group come from specialCountsView.
                    int eCount = LevelManager.instance.specialCountsView.get(key).intValue();
                    int iconRegionName;
                    // For keys Assets.isColoredBox accepts, 8 to 14 map to 0 to 6 (key 10 gives 2)
                    // and any other accepted key gives 7. Keys it rejects give -1.
                    if (Assets.isColoredBox(key)) {
                        switch (key) {
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                iconRegionName = key - 8;
                                break;
                            default:
                                iconRegionName = 7;
                                break;
                        }
                    } else {
                        iconRegionName = -1;
                    }

                    if (this.compact) {
                        item = new CountBadge(atlas, imgName, iconRegionName, eCount, 30.0F, this.title);
                    } else {
                        item = new CountBadge(atlas, imgName, iconRegionName, eCount, this.title);
                    }

                    // Sprite badges use kind 2, are refreshed from LevelStats.itemCache and are
                    // stored in chainViews.
                    item.onTick = new ResultDispatcher(scoreCache, key, item, 2);
                    this.itemList.add(item);
                    this.chainViews.put(key, item);
                    item.setY(0.0F);
                    item.setX(x);
                    h = Math.max(h, item.getHeight());
                    w = item.getRight();
                    this.addActor(item);
                    y += 50;
                    x = y - 50;
                    ++numItems3;
                }
            }

            // The effect group runs last; it does not add to numItems3, since no group follows it.
            if (numItems3 < numItems) {
                e = effectCache.keySet().iterator();

                while (e.hasNext()) {
                    int key = (int) e.next();
                    switch (key) {
                        case 1:
                        case 2:
                        case 3:
                            // Keys 1 to 3 show the green square once GrassStart.ready is set, and
                            // the plain cell image otherwise.
                            if (GrassStart.ready) {
                                imgName = "green_square_x10";
                            } else {
                                imgName = "cell_x10";
                            }
                            break;
                        case 16:
                            imgName = "under_object_collect_x10";
                            break;
                        case 128:
                            imgName = "violet_square_x10";
                            break;
                        default:
                            imgName = null;
                    }

                    int colorIndex;
                    // The colour index equals the key (1, 2 or 3) only while GrassStart.ready is
                    // false; otherwise it is -1.
                    if (GrassStart.ready) {
                        colorIndex = -1;
                    } else if (key == 1) {
                        colorIndex = 1;
                    } else if (key == 2) {
                        colorIndex = 2;
                    } else if (key == 3) {
                        colorIndex = 3;
                    } else {
                        colorIndex = -1;
                    }

                    // Starting counts come from collectCountsView and the atlas from
                    // Physics.getCellAtlas for this key.
                    int eCount = LevelManager.instance.collectCountsView.get(key).intValue();
                    UnifiedTextureAtlas atlas = Physics.getCellAtlas(key);
                    if (this.compact) {
                        item = new CountBadge(atlas, imgName, colorIndex, eCount, 30.0F, this.title);
                    } else {
                        item = new CountBadge(atlas, imgName, colorIndex, eCount, this.title);
                    }

                    // Effect badges use kind 3, are refreshed from iconCache and are stored in
                    // squareViews.
                    item.onTick = new ResultDispatcher(iconCache, key, item, 3);
                    this.itemList.add(item);
                    this.squareViews.put(key, item);
                    item.setY(0.0F);
                    item.setX(x);
                    this.addActor(item);
                    h = Math.max(h, item.getHeight());
                    w = item.getRight();
                    y += 50;
                    x = y - 50;
                }
            }

            // With no goal keys at all, w and h stay 0, so the panel is zero-sized.
            this.setSize(w, h);
        }
    }
}
