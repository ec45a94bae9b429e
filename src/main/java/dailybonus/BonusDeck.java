/*
 * Builds, once, the static list of nine bonus cards that the daily bonus view shuffles and deals
 * into its slots. initCards creates each card and gives it an icon quad. The seven atlas icons are
 * sized by fitRegion from one of the slotRects, and the two number cards get a texture drawn by
 * CardRenderer at a fixed size. Each card also gets a t_2 built from its own argument, and
 * playIntro puts the icon into the card skeleton. The static initializer registers six ids with
 * Physics when the class is first initialized. The cards are shared static state, so every view
 * reuses the same skeletons and icons.
 */
package dailybonus;

import app.attachment.RegionQuad;

import com.applovin.exoplayer2.m.t_2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;

import physics.Physics;

/**
 * Holds the bonus cards of the daily bonus deck
 */
public final class BonusDeck {
    static {
        Physics.register("LIGHTENING_ID");
        Physics.register("HYPER_ID");
        Physics.register("ROCKET_ID");
        Physics.register("ARROW_ID");
        Physics.register("HAMMER_ID");
        Physics.register("SHUFFLE_ID");
    }

    // Rectangles to fit the icon regions inside
    public static Rectangle[] slotRects = new Rectangle[]{
            new Rectangle(0, -36.4f * 0.25f, 1320 * 0.25f, 1416 * 0.25f),
            new Rectangle(30, -36.4f * 0.25f, 1048 * 0.25f, 1320 * 0.25f),
            new Rectangle(15, -36.4f * 0.25f, 1200 * 0.25f, 1056 * 0.25f),
            new Rectangle(0, -36.4f * 0.25f, 1248 * 0.25f, 1224 * 0.25f),
            new Rectangle(0, 0, 1248 * 0.25f, 1232 * 0.25f),
            new Rectangle(0, -36.4f * 0.25f, 1136 * 0.25f, 1320 * 0.25f),
            new Rectangle(0, -36.4f * 0.25f, 1256 * 0.25f, 1304 * 0.25f)
    };

    /**
     * Set by the first initCards call; later calls see it and return at once, so a second call
     * adds no duplicate cards.
     */
    public static boolean initialized;
    /**
     * Order here is creation order only: DailyBonusView shuffles this array in place each time it
     * opens and reads indices 0 to 8, so it needs at least nine entries.
     */
    public static Array<BonusCard> cards = new Array<>();
    public static Array<BonusCard> pendingCards = new Array<>();

    /**
     * Copies the rectangle into the icon bounds, multiplying every field by the same factor that
     * BonusCard uses as its skeleton loader scale. For slotRects[0], width 1320 * 0.25 = 330
     * becomes about 82.98, height 354 becomes about 89.02, and y -9.1 becomes about -2.29.
     */
    public static void fitRegion(RegionQuad icon, Rectangle rect) {
        icon.height = rect.height * 0.25146198f;
        icon.width = rect.width * 0.25146198f;
        icon.y = rect.y * 0.25146198f;
        icon.x = rect.x * 0.25146198f;
        // Runs after all four fields are set, so the vertices are computed from the final bounds.
        icon.computeVertices();
    }

    public static void initCards() {
        if (!initialized) {
            initialized = true;
            
            // Icon
            BonusCard card = new BonusCard();
            RegionQuad icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "icon"));
            // Slot rectangles are used in order: the seven atlas-icon cards take indices 0 to 6,
            // one each.
            fitRegion(icon, slotRects[0]);
            card.icon = icon;
            // Each card gets its own constructor argument, 18 through 26 in creation order; the
            // value is not interpreted anywhere in this class.
            card.tween = new t_2(18);
            // playIntro must come after card.icon is set, because it hands that icon to the
            // skeleton's default skin.
            card.playIntro();
            cards.add(card);
            
            // Lightening
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "lightening"));
            fitRegion(icon, slotRects[1]);
            card.icon = icon;
            card.tween = new t_2(19);
            card.playIntro();
            cards.add(card);
            
            // Diamond
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "diamond"));
            fitRegion(icon, slotRects[2]);
            card.icon = icon;
            card.tween = new t_2(20);
            card.playIntro();
            cards.add(card);
            
            // Rocket
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "rocket"));
            fitRegion(icon, slotRects[3]);
            card.icon = icon;
            card.tween = new t_2(21);
            card.playIntro();
            cards.add(card);
            
            // Arrow
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "arrow"));
            fitRegion(icon, slotRects[4]);
            card.icon = icon;
            card.tween = new t_2(22);
            card.playIntro();
            cards.add(card);
            
            // Hammer
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "hammer"));
            fitRegion(icon, slotRects[5]);
            card.icon = icon;
            card.tween = new t_2(23);
            card.playIntro();
            cards.add(card);
            
            // Shuffle
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(MatchGame.getAtlasRegion("bonuses_atlas", "shuffle"));
            fitRegion(icon, slotRects[6]);
            card.icon = icon;
            card.tween = new t_2(24);
            card.playIntro();
            cards.add(card);
            
            // Plus 20
            card = new BonusCard();
            icon = new RegionQuad("icon");
            // The number cards have no atlas icon: their texture is drawn at runtime into a frame
            // buffer, and their bounds are set by hand instead of through fitRegion.
            icon.setRegion(CardRenderer.renderCard("+20"));
            icon.height = 125.98245f;
            icon.width = 86.0f;
            icon.y = 0;
            icon.x = 0;
            icon.computeVertices();
            card.icon = icon;
            card.tween = new t_2(25);
            card.playIntro();
            cards.add(card);
            
            // Plus 35
            card = new BonusCard();
            icon = new RegionQuad("icon");
            icon.setRegion(CardRenderer.renderCard("+35"));
            icon.height = 125.98245f;
            icon.width = 86.0f;
            icon.y = 0;
            icon.x = 0;
            icon.computeVertices();
            card.icon = icon;
            card.tween = new t_2(26);
            card.playIntro();
            cards.add(card);
        }
    }
}
