/*
 * Builds and runs the daily bonus popup: a dimmed full-screen group with a title, a tutorial
 * panel, a looping finger hint and a three by three grid of pooled card actors. Each actor is
 * bound to a card of the shared, shuffled BonusDeck. The constructor flies the cards into the grid
 * and pauses the current screen. Until a card is claimed, act starts an idle spin on one card at a
 * time, in a separately shuffled order. The first click sets claimed, lifts that card onto a
 * dimming overlay and continues through a delayed task; ClaimTask later frees the actors and
 * removes the view.
 */
package dailybonus;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import androidx.core.content.res.a_2;

import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.RotationSpringAction;
import app.effects5.ShaderTextLabel;
import app.effects5.ShakeAction;
import app.game.ui.ScaledImageGroup;
import app.game.ui.ScaledSprite;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.input.Assets;
import app.screen.BaseScreen;
import app.shop2.ModeGroup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;

import game.ui.widgets.BaseGroup;

import java.util.Iterator;

/**
 * Daily bonus popup: the player picks one of nine cards
 */
public final class DailyBonusView extends BaseGroup {
    // A simple container for cards
    /** The bonus cards on the board, three rows of three. */
    public static final int ITEM_COUNT = 9;
    /**
     * Filled in the constructor in row-major order, index = row * 3 + col; ClaimTask frees every
     * entry back to the pool when the view closes.
     */
    public CardActor[] cardSlots = new CardActor[ITEM_COUNT];

    // A pending iterator to get card
    public Iterator<CardActor> cardIterator;

    // Just swing out effect
    public Interpolation.SwingOut flipCurve = new Interpolation.SwingOut(0.8f);
    /**
     * Seconds until the next idle spin; starts at 1.5 and is reset to 1.0 after each pick in act.
     */
    public float flipTimer = 1.5f;

    // Initial coins and energy to recharge them back
    public int startCoins;
    /**
     * Both values are handed back by ClaimTask, to setBannerRefresh and applyAction, when the view
     * closes.
     */
    public int startEnergy;

    // Dark area that holds the selected card
    public Group overlay;

    public CardActor selectedCard;
    /**
     * Set by the first card click and never cleared here; it blocks further clicks and stops act
     * from starting idle spins.
     */
    public boolean claimed;
    
    /**
     * True until a card has been clicked once, since the click stores the flag this reads; it
     * shortens the finger hint's first delay from 5 to 2 seconds.
     */
    public boolean firstTime;
    
    // Hint text over the tutorial background
    public ShaderTextLabel firstLabel;
    
    // Tutorial finger hint
    public ScaledImageGroup fingerHint;

    /**
     * Holds the tutorial background and the first-time text; it ignores touches and fades in after
     * 1.5 seconds.
     */
    public Group rewardGroup;
    
    public DailyBonusView() {
        setTransform(false);

        // The design area is 480 by 800; adding the offset on both sides and shifting by minus the
        // offset lets the view cover the whole screen, margins included.
        setSize(
                Assets.getOffsetX() * 2.f + 480,
                Assets.getOffsetY() * 2.f + 800
        );
        setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

        // Hide the banner and hold the screen's back key while the view is open; both ids are
        // released when the view closes
        startCoins = MatchGame.getGameData().fetchBannerDelay();
        startEnergy = BaseScreen.current.getProgress();

        // Make background quad to fade out the whole game
        Actor bg = new Image(MatchGame.getAtlasRegion("common", "white-quad"));
        // Three world sizes across and shifted back by one, so the dimming quad reaches past the
        // view's edges.
        bg.setSize(GameConstants.worldHeight * 3.0f, GameConstants.worldWidth * 3.0f);
        bg.setPosition(-GameConstants.worldHeight, -GameConstants.worldWidth);
        bg.setColor(0, 0, 0, 0.8f);
        addActor(bg);

        // Label
        final ScaledSprite label = new ScaledSprite("bonuses_atlas", MatchGame.translateKey("daily_bonus_title_reg"));
        // Centred horizontally, with its top 10 units plus the inset below the view's top.
        label.setPosition(
                getWidth() / 2f - label.getWidth() / 2f,
                getHeight() - ScreenMetrics.getBottomInset() - label.getHeight() - 10
        );
        // The title's bottom edge is the ceiling for the card grid computed below.
        float labelTop = label.getY();
        
        final Actor tutBg = new ScaledSprite("bonuses_atlas", "tutorial_bg");
        
        rewardGroup = new Group();
        rewardGroup.setTransform(false);
        rewardGroup.setTouchable(Touchable.disabled);
        rewardGroup.addActor(tutBg);
        rewardGroup.setSize(tutBg.getWidth(), tutBg.getHeight());
        firstLabel = LabelFactory.createLocalizedTextLayer("daily_bonus_first", GameConstants.brownColor);
        firstLabel.setAlignment(Align.center);
        LabelFactory.fitToWidth(firstLabel, 460);
        rewardGroup.addActor(firstLabel);
        firstLabel.setPosition(
                rewardGroup.getWidth() / 2f,
                rewardGroup.getHeight() / 2f,
                Align.center
        );
        // Centred in the full width with its bottom 105 units above the inset; the card grid fills
        // the space between its top and the title.
        rewardGroup.setPosition(
                (Assets.getOffsetX() * 2.f + 480) / 2f - rewardGroup.getWidth() / 2f,
                ScreenMetrics.getTopInset() + 105
        );
        rewardGroup.setColor(1, 1, 1, 0.0f);
        // Starts transparent and fades in over 0.3 seconds after a 1.5 second wait.
        rewardGroup.addAction(delay(1.5f, fadeIn(0.3f)));
        
        // Dark area for the selected card
        overlay = new Group();
        overlay.setTransform(false);
        final Image overlayBG = new Image(MatchGame.getAtlasRegion("common", "white-quad"));
        overlayBG.setSize(GameConstants.worldHeight * 3.0f, GameConstants.worldWidth * 3.0f);
        overlayBG.setPosition(-GameConstants.worldHeight, -GameConstants.worldWidth);
        // Fully transparent until a card is clicked, when it fades to half black.
        overlayBG.setColor(0, 0, 0, 0.0f);
        overlay.addActor(overlayBG);
        
        // Show tutorial image
        firstTime = !MatchGame.getGameData().getFlag("flag.daily.first.time");
        {
            fingerHint = new ScaledImageGroup(MatchGame.getAtlasRegion("tutorial", "finger_click"), 0.67f);
            // The scale pulse is centred on this point; ClaimTask subtracts 27 from the slot
            // centre, so the point's x lands on the card centre.
            fingerHint.setOrigin(27, fingerHint.getHeight() - 33);
            fingerHint.setScale(1f);
            fingerHint.setTouchable(Touchable.disabled);
            fingerHint.setColor(1, 1, 1, 0.0f);
            // After the first wait, one cycle takes 0.1 + 0.2 + 0.3 + 0.3 + 0.2 + 0.1 + 2 = 3.2
            // seconds, and each cycle starts at a new random slot.
            fingerHint.addAction(delay(firstTime ? 2 : 5, forever(sequence(
                    // Get a new position
                    run(new ClaimTask(this, 0)),
                    // Make it appear
                    Actions.fadeIn(0.1f),
                    delay(0.2f),
                    // Make some swag animations to catch player's eyes
                    scaleTo(1 * 0.8f, 1 * 0.8f, 0.3f),
                    scaleTo(1 * 1.0f, 1 * 1.0f, 0.3f),
                    delay(0.2f),
                    // Fade out
                    Actions.fadeOut(0.1f),
                    // Delay more until next iteration
                    delay(2f)
            ))));
        }
        
        // Init the deck
        BonusDeck.initCards();

        // Get the deck cards, shuffle them and place to slots
        final Array<BonusCard> cards = BonusDeck.cards;
        // Shuffles the shared static deck in place, so each opening deals the nine cards to
        // different slots.
        cards.shuffle();

        Group topGroup = new ModeGroup(2);
        addActor(topGroup);

        // Place card actors to a correct position
        float diff1 = (labelTop - rewardGroup.getTop() - 378.f) / 4f;
        // Subtracting 378 (3 * 126) from the gap between the title and the reward panel leaves
        // spare space, which is split into four gaps; each row step is 126 plus one gap. For a 458
        // unit gap, diff1 = 20, rows are 146 apart and the first row sits 146 below the title.
        float height = 126.f + diff1;
        float firstRowY = labelTop - height;
        for (int row = 0, i = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col, ++i) {
                // The pool may return an actor freed by an earlier view, still holding children, a
                // sprite and actions from last time; the steps below reset them.
                cardSlots[i] = Pools.obtain(CardActor.class);
                CardActor card = cardSlots[i];
                BonusCard c = cards.get(i);

                // Configure it from card
                card.clear();
                card.card = c;
                // Initialize sprites and animations
                if (card.sprite == null) {
                    card.sprite = new ScaledSprite("bonuses_atlas", "cardBack");
                    card.setSize(card.sprite.getWidth(), card.sprite.getHeight());
                    card.setOrigin(Align.center);

                    card.renderer.setPosition(
                            card.getWidth() / 2f,
                            card.getHeight() / 2f
                    );
                } else {
                    // A reused actor keeps its sprite, whose image is set back to the card back.
                    card.sprite.image.setDrawable(MatchGame.getRegionDrawable("bonuses_atlas", "cardBack"));
                }

                // Animations
                card.model = c.skeletonRenderer;
                card.controller = c.animationState;
                card.renderer.setRenderer(MatchGame.instance.uiStage);
                card.renderer.setSkeleton(card.model);
                card.renderer.setAnimationState(card.controller);

                // Reset sprite
                card.sprite.clearActions();
                card.sprite.setColor(1, 1, 1, 1f);
                card.setScale(1f);

                // The renderer is added first so the card back draws over the skeleton until a
                // flip step fades the sprite out.
                card.addActor(card.renderer);
                card.addActor(card.sprite);
                // Each card starts centred horizontally just below the bottom of the screen.
                cardSlots[i].setPosition(
                        (getWidth() / 2), -Assets.getOffsetY() - cardSlots[i].getHeight(),
                        Align.center
                );

                // Make them fly somewhere
                final float dx = Assets.getOffsetX() + 55.5f;
                final float dy = firstRowY;
                // Columns are 141.5 apart starting at offsetX + 55.5, so column 2 lands at offsetX
                // + 338.5; row r lands at firstRowY - r * height.
                float dest = col * 141.5f + dx;
                float h = dy - row * height;
                // Taken from a pool, so every field the shake uses is set here.
                ShakeAction effect = Actions.action(ShakeAction.class);
                effect.started = false;
                effect.offsetScale = 0.05f;
                effect.maxVelocityX = 1.5f;
                effect.maxVelocityY = 1.5f;
                // Card i waits 0.5 + 0.1 * i seconds, so the last card (i = 8) starts at 1.3
                // seconds, lands at 1.9 and then shakes.
                cardSlots[i].addAction(
                        sequence(
                                delay(0.5f + 0.1f * i, moveTo(dest, h, 0.6f, flipCurve)),
                                effect
                        )
                );

                // When card clicked!
                final int index = i;
                cardSlots[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // We should claim only one card
                        if (claimed) {
                            return;
                        }
                        // Remove hint from user
                        fingerHint.addAction(sequence(fadeOut(0.1f), Actions.removeActor()));
                        // Stored now so the next view treats the player as returning.
                        MatchGame.getGameData().setFlag("flag.daily.first.time", true);
                        
                        // Lock other cards
                        claimed = true;
                        // DailyBonusCallback.onFailed reads selectedCard later.
                        selectedCard = cardSlots[index];
                        // Switch over the background, and place card in
                        addActorBefore(label, overlay);
                        // The overlay was just inserted below the title but above the card grid,
                        // so the dimmed layer covers the other cards while the title stays on top.
                        overlayBG.addAction(alpha(0.5f, 0.2f));
                        // Adding the card to overlay takes it out of topGroup and draws it above
                        // the dimmed layer.
                        overlay.addActor(cardSlots[index]);
                        // Continue with the selected card after a short delay
                        cardSlots[index].addAction(delay(0.2f, Actions.run(new a_2(DailyBonusView.this, index, 10))));
                    }
                });

                topGroup.addActor(cardSlots[i]);
            }
        }

        // Shuffle slots
        Array<CardActor> slots = new Array<>(cardSlots);
        // A separate shuffled copy sets the idle spin order, independent of the grid layout.
        slots.shuffle();
        // act resets this iterator when it runs out, so the same order repeats.
        cardIterator = slots.iterator();
        
        // Add to the view all of the things created
        addActor(label);
        addActor(rewardGroup);
        addActor(fingerHint);
        
        // Pause the game
        BaseScreen.current.onPause();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Rotate cards after some time...
        if (flipTimer <= 0 && !claimed) {
            // The next pick comes one second later; a card that is still spinning uses up its turn
            // without a new spin.
            flipTimer = 1.0f;
            // The cast relies on libGDX Array returning its own ArrayIterator; reset restarts the
            // same shuffled order.
            if (!cardIterator.hasNext()) {
                ((Array.ArrayIterator<CardActor>) cardIterator).reset();
            }

            // Rotate left or right
            final CardActor card = cardIterator.next();
            if (!card.started) {
                card.started = true;
                // random(1) gives 0 or 1, so the spin goes either way at speed 2.
                final int sign = (MathUtils.random(1) == 1) ? 1 : -1;
                final float velocity = 2.0f * sign;
                RotationSpringAction action = Actions.action(RotationSpringAction.class);
                // The spin lasts 1.5 seconds, after which CardStepTask step 0 clears started.
                action.duration = 1.5f;
                action.velocity = velocity;
                action.startRotation = 0;
                
                // Run some task after the flip
                card.addAction(sequence(
                        action,
                        run(new CardStepTask(card, 0))
                ));
            }
        }
        // Decremented after the check, so the first pick happens on the first frame after 1.5
        // seconds have elapsed.
        flipTimer -= delta;
    }    
}
