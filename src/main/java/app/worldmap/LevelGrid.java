/*
 * Lays out one world's levels as a five-column grid of pooled LevelButtons and keeps their look
 * and click action in step with the player's highest level. setOpen(true) takes buttons from the
 * pool and builds every row, setOpen(false) removes them and returns them to the pool, and reset
 * refreshes an open grid in place, reusing buttons in list order. Levels above currentLevel are
 * shown closed with no click action; the current level and earlier ones get an OpenLevelAction,
 * which stores the level and then starts loading or pushes a LevelStartPopup.
 */
package app.worldmap;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.level2.LevelManager;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.popup.LevelStartPopup;
import app.game.ui.ActionTask;
import app.loading.LoadingScreen2;
import popups.PopupManager;

import game.ui.widgets.BaseGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class LevelGrid extends BaseGroup {
    /**
     * Each column is one fifth of GameConstants.referenceWidth wide.
     */
    public static final float cellWidth = GameConstants.referenceWidth / 5f;
    /**
     * Guards setOpen so repeating the same value does nothing; reset acts only while this is true.
     */
    public boolean opened;
    /**
     * firstLevel and lastLevel are inclusive bounds of the level numbers shown.
     */
    public int firstLevel;
    public int lastLevel;
    /**
     * Buttons currently in the grid, in level order from firstLevel.
     */
    public LinkedList<LevelButton> buttons;
    public int currentLevel;
    public float gridHeight;
    public float gridWidth;
    /**
     * Distance from the grid's top down to the bottom of the current level's button, (row + 1) *
     * 92; it is set only when the current level falls inside this grid.
     */
    public float currentOffset;

    @Override
    public void dispose() {
        // Returns each listed button to the pool; the list and the buttons' parents are left as
        // they are.
        Iterator i = this.buttons.iterator();
        LevelButton a;
        while (i.hasNext()) {
            a = (LevelButton) i.next();
            Pools.free(a);
        }
    }

    public void setOpen(boolean open) {
        if (open != this.opened) {
            this.opened = open;
            if (open) {
                // Row count is a ceiling division: 12 levels gives 12 / 5 = 2 plus 1 for the
                // remainder of 2, so 3 rows.
                int levels_count = (1+this.lastLevel) - this.firstLevel;
                int workRows = levels_count / 5 + ((levels_count%5 > 0) ? 1 : 0);
                for (int row = 0; row < workRows; ++row) {
                    LevelButton a;
                    for (int column = 0; column < 5; ++column) {
                        int index = 5 * row + column;
                        int levelNumber = this.firstLevel + index;
                        if (levelNumber <= this.lastLevel) {
                            a = Pools.obtain(LevelButton.class);
                            // Later levels show the closed region with an empty label, the current
                            // level shows its number on the current region, and earlier levels
                            // pick a region from the stars earned.
                            if (levelNumber >= this.currentLevel) {
                                if(levelNumber == this.currentLevel) {
                                    a.setRegionName("lvl_btn_current");
                                    a.setLevelNumber(levelNumber);
                                } else {
                                    a.setRegionName("lvl_btn_closed");
                                    a.text.setLength(0);
                                    a.label.setText(a.text);
                                    a.label.pack();
                                    a.label.setPosition(a.background.getWidth() / 2.0f - a.label.getWidth() / 2.0f, 38);
                                }
                            } else {
                                // Star counts 1 to 3 select a passed region; 0 and any other value
                                // fall back to the open region.
                                int mi = MatchGame.getGameData().starsEarned(levelNumber);
                                String regionName;
                                switch (mi) {
                                    case 0:
                                        regionName = "lvl_btn_open";
                                        break;
                                    case 1:
                                        regionName = "lvl_btn_passed_1_stars";
                                        break;
                                    case 2:
                                        regionName = "lvl_btn_passed_2_stars";
                                        break;
                                    case 3:
                                        regionName = "lvl_btn_passed_3_stars";
                                        break;
                                    default:
                                        regionName = "lvl_btn_open";
                                        break;
                                }
                                a.setRegionName(regionName);
                                a.setLevelNumber(levelNumber);
                            }
                            a.setVisible(true);
                            // Row 0 is the top row: with 3 rows gridHeight is 276, so row 0 sits
                            // at y 184 and row 2 at y 0; columns step by cellWidth.
                            a.setPosition(column * LevelGrid.cellWidth, this.gridHeight - (row + 1) * 92.0f);
                            if (levelNumber == this.currentLevel) {
                                this.currentOffset = this.gridHeight - a.getY();
                            }
                            // gridWidth grows to the right edge of the widest row.
                            this.gridWidth = Math.max(this.gridWidth, a.getRight());
                            addActor(a);
                            this.buttons.add(a);
                            if (levelNumber > this.currentLevel) {
                                // Listeners are cleared on both branches so a pooled button never
                                // keeps a click action from an earlier use.
                                a.clearListeners();
                                ActorUtils.resetClickListeners(a);
                            } else {
                                Runnable action = new OpenLevelAction(levelNumber);
                                a.clearListeners();
                                ActorUtils.setClickAction(a, action);
                            }
                            // Scale goes back to 1, so a reused button that was scaled has its
                            // transform turned off on the next act.
                            a.setScale(1.0f);
                        }
                    }
                }
            } else {
                Iterator its = this.buttons.iterator();
                while (its.hasNext()) {
                    LevelButton iterator2 = (LevelButton) its.next();
                    // Each button is detached from the grid before going back to the pool, and the
                    // list is emptied afterwards.
                    iterator2.remove();
                    Pools.free(iterator2);
                }
                this.buttons.clear();
            }
        }
    }

    public LevelGrid(WorldInfo world) {
        setTransform(false);
        // The first shown level comes from PlayerProgress.cumulativeLevelsBefore, and the grid
        // spans world.levels.size levels from it.
        firstLevel = PlayerProgress.cumulativeLevelsBefore(1, world);
        lastLevel = firstLevel + world.levels.size - 1;
        buttons = new LinkedList<>();
        currentLevel = MatchGame.getGameData().getMaxLevel();
        gridHeight = 0.0f;
        gridWidth = 0.0f;
        currentOffset = 0.0f;
        new Rectangle();
        int a = 1 + lastLevel - firstLevel;
        int b = a % 5;
        int c = a / 5 + ((b > 0) ? 1 : 0);
        // Height follows the row count at 92 per row, while the width is fixed at 472 rather than
        // derived from cellWidth.
        gridHeight = c * 92.0f;
        setWidth(472.0f);
        setHeight(gridHeight);
    }

    @Override
    public void reset() {
        if (opened) {
            // currentLevel is re-read so the buttons reflect progress made since the grid was
            // opened.
            currentLevel = MatchGame.getGameData().getMaxLevel();
            currentOffset = 0.0f;
            gridHeight = 0.0f;
            int a = 1 + lastLevel - firstLevel;
            int b = a % 5;
            int c = a / 5 + ((b > 0) ? 1 : 0);
            gridHeight = c * 92.0f;
            gridWidth = 0.0f;
            // Existing buttons are reused in order; missing ones come from the pool, surplus ones go back to it.
            ListIterator li = buttons.listIterator();
            for (int row = 0; row < c; ++row) {
                for (int column = 0; column < 5; ++column) {
                    int index = 5 * row + column;
                    int levelNumber = firstLevel + index;
                    if (levelNumber <= lastLevel) {
                        LevelButton iterator2 = null;
                        if (li != null && li.hasNext()) {
                            iterator2 = (LevelButton) li.next();
                        } else {
                            // Once the existing buttons run out, li is set to null and never used
                            // again, because new buttons are then appended to the list and a live
                            // iterator over it would throw on its next call.
                            li = null;
                        }
                        // Stars are read only for levels below currentLevel; for other levels mi
                        // is 0 and is not used.
                        int mi = (levelNumber < currentLevel) ? MatchGame.getGameData().starsEarned(levelNumber) : 0;

                        String newText = "";
                        // Levels up to the current one get a label made by d.m from the level
                        // number; later levels keep an empty label.
                        if (levelNumber <= currentLevel)
                            newText = androidx.appcompat.graphics.drawable.d.m("", levelNumber);

                        String regionName;
                        if (levelNumber > currentLevel)
                            regionName = "lvl_btn_closed";
                        else if (levelNumber == currentLevel)
                            regionName = "lvl_btn_current";
                        else
                        switch (mi) {
                            case 0:
                                regionName = "lvl_btn_open";
                                break;
                            case 1:
                                regionName = "lvl_btn_passed_1_stars";
                                break;
                            case 2:
                                regionName = "lvl_btn_passed_2_stars";
                                break;
                            case 3:
                                regionName = "lvl_btn_passed_3_stars";
                                break;
                            default:
                                regionName = "lvl_btn_open";
                                break;
                        }
                        LevelButton a2;
                        if (iterator2 != null) {
                            a2 = iterator2;
                            a2.setRegionName(regionName);
                            // setRegionName and setLabelText both return early when nothing
                            // changed, so an unchanged button keeps its region and label without a
                            // repack.
                            a2.setLabelText(newText);
                        } else {
                            a2 = (LevelButton)Pools.obtain(LevelButton.class);
                            a2.setRegionName(regionName);
                            a2.setLabelText(newText);
                            addActor(a2);
                            buttons.add(a2);
                        }
                        a2.setPosition(column * LevelGrid.cellWidth, gridHeight - (row + 1) * 92.0f);
                        // Matching the region name gives the same result as levelNumber ==
                        // currentLevel, since only that case picks the current region.
                        if (regionName.equals("lvl_btn_current"))
                            currentOffset = gridHeight - a2.getY();
                        gridWidth = Math.max(gridWidth, a2.getRight());
                        if (levelNumber > currentLevel) {
                            a2.clearListeners();
                            ActorUtils.resetClickListeners(a2);
                        } else {
                            Runnable action = new OpenLevelAction(levelNumber);
                            a2.clearListeners();
                            ActorUtils.setClickAction(a2, action);
                        }
                    } else {
                        // Reached only in a last row that isn't full, where index equals the
                        // number of levels: for 12 levels index is 12, and a list of 15 buttons
                        // gives its last 3 back to the pool before the height is set and the
                        // method returns.
                        if (buttons.size()-1 >= index)
                            for (int x = buttons.size()-1; x >= index; --x) {
                                LevelButton whatever = (LevelButton)buttons.removeLast();
                                whatever.remove();
                                Pools.free(whatever);
                        }

                        setHeight(gridHeight);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Each unlocked button gets its own instance holding its level number, so a tap needs no
     * lookup.
     */
    public static final class OpenLevelAction implements Runnable {
        public int level;
        public OpenLevelAction(int level) {
            this.level = level;
        }

        @Override
        public void run() {
            MatchGame.getGameData().setCurrentLevel(this.level);
            // Levels below GameConstants.boardRows apply the override and go straight to loading.
            // All others open LevelStartPopup. The direct start sets the shield attack's start
            // flag, which a win reads, as LevelStartPopup's Play does.
            if (this.level < GameConstants.boardRows) {
                LevelManager.applyLevelOverride();
                app.progress.LevelStats.updateDifficulty();
                MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", true).flush();
                LoadingScreen2.showLoading(new ActionTask(3));
            } else {
                PopupManager.getInstance().push(new LevelStartPopup());
            }
        }
    }

}
