/*
 * Plays two roles. Instances answer per-gem-type rule questions: a plain instance describes
 * ordinary gems, and subclasses override its answers. The static side holds state and helpers
 * shared across the game. Scoring adds to LevelStats.score and to per-frame streak counters, which
 * resetTimers clears. The removal helpers attach particle layers and actions to gems. Level-file
 * bytes are decoded little-endian into components. The static layout, asset and booster fields are
 * written by the screens and read elsewhere. The bot name table is built once, in the static
 * initialiser, from two fixed lists.
 */
package physics;

import actors.GameBoard;
import app.animation.EffectAsset;
import app.animation.PyramidRingAsset;
import app.animation.StoneGemAsset;
import app.assets2.SuperGiantRockAsset;
import app.assets2.VioletGrassSquareAsset;
import app.board2.Component;
import app.board2.Corners;
import app.board2.Header;
import app.board2.LevelGrid;
import app.board2.Marker;
import app.board2.Point;
import app.board2.Route;
import app.board2.Sprite2;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.bridge.InventoryTracker;
import app.effect3.ParticleLayer;
import app.effect3.SpriteParticle;
import app.game.RemoveEffectTask;
import app.screen.GameScreen;
import app.input.Assets;
import app.input.Assets2;
import app.progress.LevelStats;
import app.util.SeededRandom;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import gem.Gem;
import panels.PanelLayout;
import panels.VictoryLayout;
import particles.ParticlePools;
import rules.UnitRules;

/**
 * The base of the gem-type rules (rules.ShapeRule, rules.TypeRule; a plain instance is the rule of
 * the ordinary gems, see UnitRules.rulesFor), and the static helpers the board and the screens
 * share: scoring, the level-file byte readers, deferred runs, the current panel layout, the
 * shared skeleton assets and the bot names.
 */
public class Physics {

    // --- Rules: a plain instance answers for the ordinary gems ---

    /** Whether the gem may be swapped, fall and take part in a line. */
    public boolean matches(Gem gem) {
        // Returning true here makes UnitRules.isLocked false for every gem mapped to the plain
        // rule.
        return true;
    }

    /** Whether a match of the given colour next to the gem hits it (7 is any colour). */
    public boolean acceptsMove(Gem gem, int color) {
        // UnitRules.isBreakable falls back to this for types it does not list, so plain-rule gems
        // of those types are not hit by an adjacent match.
        return false;
    }

    /** Whether the gem starts an action of its own when it is hit (UnitRules.canActivate). */
    public boolean alwaysTrue() {
        // UnitRules.canActivate falls back to this for unlisted types, so the plain rule gives
        // those gems no action of their own.
        return false;
    }

    /** Whether the gem carries a colour of its own. */
    public boolean canMove(Gem gem) {
        // UnitRules.hasColor asks this for types outside 0, 1, 2, 3, 5 and 8, so plain-rule gems
        // of other types count as colourless.
        return false;
    }

    /** Whether a hit leaves the gem on the board for its own action (UnitRules.isShielded). */
    public boolean isActive() {
        // UnitRules.isShielded falls back to this for unlisted types, so a hit removes plain-rule
        // gems of those types at once.
        return false;
    }

    /** Whether blasts may push the gem (Gem.canSwap). */
    public boolean allowsEntry(Gem gem) {
        return true;
    }

    /** Whether a hit on the gem also damages the under layer of its cell. */
    public boolean isFull(Gem gem) {
        return true;
    }

    // --- Scoring: LevelStats.score, and the cascade streak GameScreen.updateTimers reads ---

    /**
     * Scoring events this frame (a match group, a gem hit by an effect); GameScreen adds them to
     * streak, which queues a firecracker at LevelStats.difficulty (3 to 6) in one move's chain.
     */
    public static int streakGain;
    /** Match groups scored this frame; each raises streakLevel. */
    public static int streakReset;
    /** Scoring events since the board last settled. */
    public static int streak;
    /** Cascade depth: match groups since the board was last idle for 1.8 s. */
    public static int streakLevel;
    public static float idleSeconds;

    /** Starts a match group: its base score grows with the cascade depth. */
    public static int comboScore(boolean special) {
        // Counting the group in streakReset feeds the cascade depth. A special group at
        // streakLevel 2 scores 60 * 3 = 180; a plain group at depth 0 scores 30.
        streakReset++;
        return (special ? 60 : 30) * (streakLevel + 1);
    }

    /** The score of a line of count gems. */
    public static int countDelay(int count) {
        // The score grows linearly with the line length: a line of 5 scores 100.
        return count * 20;
    }

    /** The score of one removed gem: 20 for a plain gem, 60 for a special one. */
    public static int gemScore(Gem gem) {
        // Types 8 and 11 are not in isSpecialType but still score 60. Every other type, blockers
        // included, scores 20.
        return UnitRules.isSpecialType(gem.type) || gem.type == 8 || gem.type == 11 ? 60 : 20;
    }

    public static void addScore(int points) {
        // Each call is one scoring event: the points go straight into the level score, and
        // streakGain counts the event for the streak.
        LevelStats.score += points;
        streakGain++;
    }

    /** Clears the streak at a level's start or before the bonus panel. */
    public static void resetTimers() {
        // idleSeconds is cleared along with the counters, so the idle window starts again from
        // zero.
        streak = 0;
        streakGain = 0;
        streakReset = 0;
        streakLevel = 0;
        idleSeconds = 0.0f;
    }

    /** Whether the cell's gem may take part in a line: there is one and it is free to match. */
    public static boolean canMatch(Gem gem) {
        // Null-safe, so an empty cell never takes part in a line.
        return gem != null && gem.canMatch();
    }

    // --- Gem removal helpers ---

    /**
     * The clear step of a matched or hit gem (ClearAndReleaseAction, HideActorAction, and
     * StepRunnable 21/23, which the match-3 explosion flag, MatchGroup.paused, adds to a plain
     * match): the match explosion bursts where the gem is. It drops no reference: each retain()
     * has its own releaseRef (addDelayedDestroy, PieceCallback, HideActorAction.relatedActor).
     */
    public static void release(Gem gem) {
        // Each call makes a new layer with one pooled hit effect and places it at the gem's centre
        // on screen layer 1. The gem itself is only read, never changed.
        ParticleLayer layer = new ParticleLayer();
        VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.hitEffects.obtain();
        layer.addEffect(effect);
        layer.setPosition(gem.getCenterX(), gem.getCenterY());
        GameScreen.instance.addToLayer(1, layer);
        // After two seconds the layer leaves and its effect goes back to the pool, as LionActor's.
        layer.addAction(Actions.delay(2.0F, Actions.run(new RemoveEffectTask(layer, effect, 0))));
    }

    /** Takes the gem off its cell, so the cell counts as empty for the refill. */
    public static void detach(Gem gem) {
        // The identity check stops a gem whose cell already holds another gem from clearing that
        // newcomer.
        if (gem.cell != null && gem.cell.gem == gem) {
            gem.cell.setGem(null);
        }
    }

    /**
     * Readies a gem that a combo takes (Gem.attemptMatch) or that blasts again (PulseEffect). It
     * stays on its cell: NeighborScanAction.begin and the pulse's second blast read the cell, and
     * the gem leaves it when it is freed (Gem.act); detach takes a gem off at once.
     */
    public static void prepareRemoval(Gem gem) {
    }

    /** The removal look of a gem that starts no chain: it shrinks and fades. */
    public static void breakGem(Gem gem) {
        // Both tweens run together over 0.05 s, the same delay applyHit passes to
        // addDelayedDestroy.
        gem.addAction(Actions.parallel(Actions.scaleTo(0.382f, 0.382f, 0.05f), Actions.alpha(0.0f, 0.05f)));
    }

    /** A hit by an effect: the gem is destroyed, then chains or breaks; a gem already releasing is left to go. */
    public static void applyHit(Gem gem) {
        // The early return keeps a gem already on its way out from being destroyed or scheduled a
        // second time.
        if (gem.isReleasing()) {
            return;
        }
        // Shielded gems and the colour bomb (type 4) skip onDestroy. They still get the delayed
        // destroy, and then either start a chain or break.
        if (!UnitRules.isShielded(gem) && gem.type != 4) {
            gem.onDestroy();
        }
        gem.addDelayedDestroy(0.05f);
        // canBurst is canActivate, so bombs, lines, the colour bomb, type 8 and types 18 to 20
        // start a chain with no source gem. Gems that cannot activate shrink and fade instead.
        if (UnitRules.canBurst(gem)) {
            gem.startChainFrom(null);
        } else {
            breakGem(gem);
        }
    }

    // --- Motion ---

    /** The distance covered in t seconds from speed v under acceleration g. */
    public static float displacement(float v, float g, float t) {
        // This is constant-acceleration motion. For v = 100, g = -200 and t = 0.5 it gives 50 - 25
        // = 25.
        return v * t + 0.5f * g * t * t;
    }

    // --- Particles ---

    /** Throws count debris sprites, each a random one of the regions, from x, y. */
    public static void scatter(Array<? extends TextureRegion> regions, float x, float y, int count) {
        // A missing or empty region list spawns nothing, and a count of 0 or below skips the loop.
        if (regions == null || regions.size == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            SpriteParticle.create(regions.random(), x, y);
        }
    }

    /** Like scatter, with the sprites scaled and their start spread by up to spreadX, spreadY. */
    public static void spawnParticles(Array<? extends TextureRegion> regions, float x, float y, int count, float scale, float spreadX, float spreadY) {
        if (regions == null || regions.size == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Each offset is uniform in [-spread, spread), because Math.random() * 2 - 1 runs from
            // -1 up to just under 1. With spreadX 10, particles land from x - 10 to just under x +
            // 10.
            float px = x + (float) (Math.random() * 2.0 - 1.0) * spreadX;
            float py = y + (float) (Math.random() * 2.0 - 1.0) * spreadY;
            SpriteParticle.create(regions.random(), px, py).setScale(scale);
        }
    }

    /**
     * refreshSpeed rewrites the frame times of these two animations. Either may be null until it
     * is assigned.
     */
    public static Animation<TextureRegion> flameAnimation;
    public static Animation<TextureRegion> glowAnimation;

    /** Sets the effect animations' frame times for the current game speed. */
    public static void refreshSpeed() {
        // Frame time scales inversely with speed: at speed 2 each frame lasts 0.025 s instead of
        // 0.05 s. Animations that are not set are skipped.
        float speed = GameSpeed.getInstance().speed;
        if (flameAnimation != null) {
            flameAnimation.setFrameDuration(0.05f / speed);
        }
        if (glowAnimation != null) {
            glowAnimation.setFrameDuration(0.05f / speed);
        }
    }

    public static void vibrate(int milliseconds) {
        // Without a Gdx.input the vibration is dropped rather than throwing.
        if (Gdx.input != null) {
            Gdx.input.vibrate(milliseconds);
        }
    }

    public static void addCoins(int amount) {
        // Every coin change made here is booked under the in_game_play placement.
        InventoryTracker.changeCoins(amount, ItemTransactionEvent.Placement.in_game_play, null);
    }

    // --- Deferred runs ---

    /** Runs the task when the flag is set; otherwise it does not run. */
    public static void schedule(boolean flag, Runnable task) {
        // The task runs at once on the calling thread when flag is true and is dropped otherwise;
        // nothing is queued.
        if (flag) {
            task.run();
        }
    }

    // --- Layout and stage ---

    /** The in-level panel layout of the current level screen (victory or battle). */
    public static PanelLayout panelLayout;
    /** The battle layout, kept between battle levels by LevelScreen3. */
    public static PanelLayout layout;
    /** The victory layout, kept between levels by GameplayScreen. */
    public static VictoryLayout victoryLayout;
    public static ChildrenGroup losePanel;
    public static ChildrenGroup physicsActor;
    public static ChildrenGroup leftChildren;
    public static ChildrenGroup rightChildren;
    public static Array<Object> bodies;
    public static Array<Object> pendingBodies;
    /** Where each screen was created, for the log of a failed slide. */
    public static Array<Throwable> screenTraces = new Array<>();

    // --- Shared skeleton assets, built on first use at the board's scale ---
    public static EffectAsset effectAsset;
    /** The rocket bars' rocket_a skeleton (RocketBar); the planes' plane_a is effectAsset. */
    public static EffectAsset rocketAsset;
    public static EffectAsset bundle;
    public static EffectAsset wheelAsset;
    public static EffectAsset cauldronAsset;
    public static PyramidRingAsset pyramidAsset;
    public static VioletGrassSquareAsset grassAsset;
    public static StoneGemAsset stoneGemAsset;
    public static SuperGiantRockAsset rockAsset;

    public static StoneGemAsset getAssets() {
        // The asset is built on the first call and returned after that. A value already stored in
        // the stoneGemAsset field is used as it is.
        if (stoneGemAsset == null) {
            stoneGemAsset = new StoneGemAsset();
        }
        return stoneGemAsset;
    }

    /** The atlas of the goal icon of a gem or obstacle type. */
    public static UnifiedTextureAtlas getItemAtlas(int type) {
        return Assets.itemAtlas;
    }

    /** The atlas of the goal icon of an under layer. */
    public static UnifiedTextureAtlas getCellAtlas(int layer) {
        return Assets.gameAtlas;
    }

    public static TextField.TextFieldStyle createTextFieldStyle() {
        // Uses the font of the bitmap_23 style in the brown constant colour, with no cursor,
        // selection or background drawables.
        return new TextField.TextFieldStyle(Assets2.instance.findStyle("bitmap_23").font, GameConstants.brownColor, null, null, null);
    }

    /** True for a non-empty run of decimal digits. */
    public static boolean isNumeric(String text) {
        // Null and empty strings are rejected before the loop. Character.isDigit also accepts
        // non-ASCII Unicode digits.
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // --- Boosters ---

    /** The item ids of the boosters, in the daily bonus order. */
    public static final Array<String> boosterIds = new Array<>();

    public static void register(String itemId) {
        // The false flag makes contains compare with equals, so registering an equal id again
        // keeps the first entry and its position.
        if (!boosterIds.contains(itemId, false)) {
            boosterIds.add(itemId);
        }
    }

    /** The gem type a pre-level booster puts on the board, or 0 for an in-level booster. */
    public static int boosterId(String itemId) {
        // A String switch throws NullPointerException on null. Unknown ids and in-level boosters
        // both give 0.
        switch (itemId) {
            case "DYNAMITE_ID":
                return 1;
            case "LIGHTENING_ID":
                return 2;
            case "HYPER_ID":
                return 4;
            default:
                return 0;
        }
    }

    /** The icon region of a booster. */
    public static String boosterRegion(String itemId) {
        // Ids without an icon, unknown ones included, give null.
        switch (itemId) {
            case "HAMMER_ID":
                return "hammer_full";
            case "ARROW_ID":
                return "arrow_full";
            case "ROCKET_ID":
                return "rocket_full";
            case "HYPER_ID":
                return "diamond_full";
            case "SHUFFLE_ID":
                return "shuffle_full";
            case "DYNAMITE_ID":
                return "dynamite_full";
            case "LIGHTENING_ID":
                return "lightening_full";
            case "MOVES_5_ID":
                return "moves_full";
            default:
                return null;
        }
    }

    /** How far an offer's labels move right to follow its booster image. */
    public static float offsetXFor(String itemId) {
        // Only HYPER_ID and LIGHTENING_ID shift right. LIGHTENING_ID moves 20 here and, through
        // offsetYFor, 10 down.
        switch (itemId) {
            case "HYPER_ID":
                return 15;
            case "LIGHTENING_ID":
                return 20;
            default:
                return 0;
        }
    }

    /** How far an offer's labels move up to follow its booster image. */
    public static float offsetYFor(String itemId) {
        // A negative value moves the labels down: SHUFFLE_ID and DYNAMITE_ID drop 20, and HYPER_ID
        // rises 5.
        switch (itemId) {
            case "HAMMER_ID":
                return -5;
            case "HYPER_ID":
                return 5;
            case "SHUFFLE_ID":
            case "DYNAMITE_ID":
                return -20;
            case "LIGHTENING_ID":
                return -10;
            default:
                return 0;
        }
    }

    /**
     * Coins for the stars won beyond the ones already recorded, each star paying its entry of
     * StarRatingAnimated.starLevels (what the victory panel counts up and flies to the counter).
     */
    public static int coinReward(int recordedStars, int stars) {
        int coins = 0;
        // The loop starts at the recorded count, never below 0, and stops at stars or at the table
        // length, whichever is smaller. With recorded 1 and stars 3 it adds starLevels[1] +
        // starLevels[2]. When stars is not above the recorded count, it pays 0.
        for (int i = Math.max(0, recordedStars); i < Math.min(stars, app.victory.StarRatingAnimated.starLevels.length); i++) {
            coins += app.victory.StarRatingAnimated.starLevels[i];
        }
        return coins;
    }

    // --- Player and bot names ---

    public static String getPlayerName() {
        // A stored USER_NAME_PREF_KEY value wins; otherwise the translated local-player label is
        // used.
        return MatchGame.getPreferences().getString("USER_NAME_PREF_KEY", MatchGame.translate("pvp_comp_local_player_name"));
    }

    private static final String[] FIRST = {"Anna", "Ben", "Carla", "Dan", "Eva", "Finn", "Gina", "Hugo", "Ida", "Jack",
            "Kira", "Leo", "Mia", "Nick", "Olga", "Paul", "Rita", "Sam", "Tina", "Ugo", "Vera", "Will", "Yana", "Zack",
            "Alex", "Bella", "Chris", "Dora", "Eric", "Fay", "Gus", "Hana", "Ivan"};
    private static final String LETTERS = "ABCDEFGHJKLMN";

    /** The bot names (429): a first name and an initial. */
    public static final String[] NAMES = new String[FIRST.length * LETTERS.length()];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            // First names cycle fastest, and the initial advances every FIRST.length entries.
            // Index 0 is "Anna A.", 33 is "Anna B." and 34 is "Ben B.".
            NAMES[i] = FIRST[i % FIRST.length] + " " + LETTERS.charAt(i / FIRST.length) + ".";
        }
    }

    /** One spelling of a name: as given, capitalised, in capitals, or with a number. */
    public static String pickVariant(String name, SeededRandom random) {
        if (name == null || name.isEmpty()) {
            // A null or empty name becomes "Player" followed by a number drawn from
            // nextIntRange(100, 999).
            return "Player" + random.nextIntRange(100, 999);
        }
        // Cases 0 to 2 each pick one spelling, and any other drawn value appends a number from
        // nextIntRange(1, 99).
        switch (random.nextIntInclusive(3)) {
            case 0:
                return name;
            case 1:
                // Only the first character is upper-cased and the rest stays as given, so "mIA"
                // becomes "MIA".
                return name.substring(0, 1).toUpperCase() + name.substring(1);
            case 2:
                return name.toUpperCase();
            default:
                return name + random.nextIntRange(1, 99);
        }
    }

    // --- Level files: little-endian numbers and the components 0-5 ---

    public static short readShort(byte[] bytes, int offset) {
        // The low byte comes first. Masking with 0xFF stops sign extension, so bytes 0x34, 0x12
        // give 0x1234, and the short cast keeps results of 0x8000 and above negative.
        return (short) ((bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8);
    }

    public static int readInt(byte[] bytes, int offset) {
        // Reads four little-endian bytes. The top byte's shift fills the sign bit, so FF FF FF FF
        // reads as -1. offset + 3 must lie inside the array, or an ArrayIndexOutOfBoundsException
        // is thrown.
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset + 2] & 0xFF) << 16
                | (bytes[offset + 3] & 0xFF) << 24;
    }

    public static short bytesToShort(byte[] bytes) {
        return readShort(bytes, 0);
    }

    public static int bytesToInt(byte[] bytes) {
        return readInt(bytes, 0);
    }

    /**
     * Reads the component whose type byte is at offset; its fields follow. Header (0): red, green,
     * blue (cell column, row, item count), then blue item bytes. Sprite2 (1): int cellValue, short
     * columnMask, short weight. Route (2): from, to, a short count, then count path shorts. LevelGrid
     * (3): the cannon rule's column and row (GridDecoder puts the cannon at row + 1), the chance in %, flags (1 dirty, 2 locked, 4 visible), the use limit, a byte
     * count of points (two bytes each), a byte count of cells (min, max, int typeFlags) and a byte
     * count of pending cells (the same). Corners (4): north, east, south, west. Marker (5): value.
     * Returns null for another type byte.
     */
    public static Component readComponent(byte[] bytes, int offset) {
        // at points just past the type byte, and each case reads its fields relative to it.
        int at = offset + 1;
        switch (bytes[offset]) {
            case 0: {
                Header header = new Header();
                // The fields are raw signed bytes, so stored values above 127 read as negative.
                header.red = bytes[at];
                header.green = bytes[at + 1];
                header.blue = bytes[at + 2];
                // A negative blue count gives an empty data array rather than a negative array
                // size. Otherwise blue bytes must follow the three header fields.
                header.data = new byte[Math.max(0, header.blue)];
                System.arraycopy(bytes, at + 3, header.data, 0, header.data.length);
                return header;
            }
            case 1: {
                Sprite2 sprite = new Sprite2();
                sprite.cellValue = readInt(bytes, at);
                sprite.columnMask = readShort(bytes, at + 4);
                sprite.weight = readShort(bytes, at + 6);
                return sprite;
            }
            case 2: {
                Route route = new Route();
                route.from = bytes[at];
                route.to = bytes[at + 1];
                // The count is a signed short, so a negative count skips the loop. Path entries
                // start right after it, at at + 4, two bytes each.
                int count = readShort(bytes, at + 2);
                for (int i = 0; i < count; i++) {
                    route.path.add(readShort(bytes, at + 4 + i * 2));
                }
                return route;
            }
            case 3: {
                LevelGrid grid = new LevelGrid();
                grid.columns = bytes[at];
                grid.rows = bytes[at + 1];
                grid.stageIndex = bytes[at + 2];
                // Each flag is a bit test on one byte: a value of 5 sets dirty and visible and
                // leaves locked false.
                byte flags = bytes[at + 3];
                grid.dirty = (flags & 1) != 0;
                grid.locked = (flags & 2) != 0;
                grid.visible = (flags & 4) != 0;
                grid.cursor = bytes[at + 4];
                // After the five fixed bytes come three lists. Each starts with a one-byte count
                // and moves at forward by its entry size.
                at += 5;
                int points = bytes[at++];
                // Each point takes two bytes, and each cell or pending cell takes six: min, max
                // and a little-endian int. A count byte above 127 reads negative and leaves that
                // list empty.
                for (int i = 0; i < points; i++, at += 2) {
                    grid.points.add(new Point(bytes[at], bytes[at + 1]));
                }
                int cells = bytes[at++];
                for (int i = 0; i < cells; i++, at += 6) {
                    grid.cells.add(new LevelGrid.Cell(bytes[at], bytes[at + 1], readInt(bytes, at + 2)));
                }
                int pending = bytes[at++];
                for (int i = 0; i < pending; i++, at += 6) {
                    grid.pendingCells.add(new LevelGrid.Cell(bytes[at], bytes[at + 1], readInt(bytes, at + 2)));
                }
                return grid;
            }
            case 4: {
                Corners corners = new Corners();
                corners.north = bytes[at];
                corners.east = bytes[at + 1];
                corners.south = bytes[at + 2];
                corners.west = bytes[at + 3];
                return corners;
            }
            case 5: {
                Marker marker = new Marker();
                marker.value = bytes[at];
                return marker;
            }
            default:
                // An unknown type byte gives null, and nothing after it is read.
                return null;
        }
    }
}
