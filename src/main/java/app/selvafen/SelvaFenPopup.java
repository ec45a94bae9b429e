/*
 * Runs a lucky-spin wheel popup: it builds the wheel skeleton, boost icons, coin counter, spin
 * buttons and spin counters in buildContent, then positions them all in layoutElements. A tap
 * calls SpinButtons.spin, which rolls a slot, spends a daily spin or an x10 item, and starts the
 * wheel animations. An AnimationState listener reacts when each animation completes, either
 * opening RewardBoard with its two collect choices or calling showPrize directly. showPrize
 * restores the buttons and plays the prize animation for the rolled slot. The popup, its nested
 * groups and the listener share state through the popup's public fields (selectedSlot, hasSpun,
 * isX10, awaitingPurchase).
 */
package app.selvafen;

import com.esotericsoftware.spine.Event;
import app.input.ScreenMetrics;

import com.applovin.exoplayer2.b.e0_2;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gui.popup.components.BoostItemComp;
import com.velnedex.vanEvents.ItemTransactionEvent;

import app.animation.StageHolder;
import app.assets.AssetLoader;
import app.assets.SoundPlayer;
import app.bonus.CoinCounter;
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effect3.ParticleLayer;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.effects5.ShaderTextLabel;
import app.experiment.ExperimentHandler;
import app.experiment.ExperimentUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.RateLimiter;
import app.popup.HudHidingPopup;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.GameplayScreen;
import app.screen.LevelScreen2;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.widgets.NinePatchActor;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;
import panels.VictoryLayout;
import particles.ParticlePools;
import popups.AbstractPopup;
import popups.PopupManager;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Animation;

public final class SelvaFenPopup extends HudHidingPopup {
  /**
   * Target wheel values, indexed by the rolled slot; spin writes the chosen entry into the
   * lucky_transform timeline as the final value.
   */
  public static float[] slotAngles = {-0.75F, -1.5F, -2.25F, -3.0F, 2.25F, 1.5F, 0.75F, 0.0F};
  /**
   * The same eight values as slotAngles, shifted by three places: slotAnglesAlt[i] equals
   * slotAngles[(i + 3) % 8], so slotAnglesAlt[0] is -3.0, which is slotAngles[3]. spin uses this
   * table, indexed by the previous slot, as the starting value.
   */
  public static float[] slotAnglesAlt = {-3.0F, 2.25F, 1.5F, 0.75F, 0.0F, -0.75F, -1.5F, -2.25F};

  public SpinCounters spinCounters;
  public RewardBoard rewardBoard;
  public AtlasImage closeButton;
  /**
   * Set when no free daily spin is left and spins must be bought; it makes the listener skip the
   * reward board and push X10OfferPopup after a prize.
   */
  public boolean awaitingPurchase;
  /**
   * Fixed once in buildContent, from whether any LUCY_SPIN_X10 items are held; it picks the x10
   * idle animation, the x10 counters, and inventory spending in spin.
   */
  public boolean isX10;
  public ShaderLabel descriptionLabel;
  public ShaderLabel comeBackLabel;
  public StageHolder animState;
  public CoinCounter coinsDisplay;
  public BoostIcon rocketButton;
  public BoostIcon arrowButton;
  public BoostIcon hammerButton;
  public AtlasImage bottomPanel;
  public Image backgroundImage;
  public SpinButtons spinButtons;
  /**
   * Becomes true after the first spin, which lets spin read selectedSlot as a real index into
   * slotAnglesAlt.
   */
  public boolean hasSpun = false;
  public boolean spinPending = false;
  /**
   * Holds -1 until the first roll; after that it is the index of the rolled slot, used by
   * showPrize and by RewardBoard.rewardSlots.
   */
  public int selectedSlot = -1;

  /**
   * Runs after the spin result has been shown. It rebuilds the button mode and fades the buttons
   * back in, then clears track 3 before queuing the prize animation there, so an earlier prize
   * entry cannot linger.
   */
  public static void showPrize(final SelvaFenPopup popup) {
    final SpinButtons s = popup.spinButtons;
    s.reset();
    s.addAction(Actions.sequence(Actions.fadeIn(0.5f),
            Actions.run(new ButtonActionTask(s, 2))));
    popup.refreshSpinCounters();
    popup.spinCounters.addAction(Actions.fadeIn(0.5f));
    popup.comeBackLabel.addAction(Actions.fadeIn(0.5f));
    ((AnimationState) popup.animState.actor.getAnimationState()).clearTrack(3);
    final int selectedSlot = popup.selectedSlot;
    // Slots 0, 1, 3, 5 and 7 are the coin slots, matching the coin groups at the same indices in
    // RewardBoard.rewardSlots. For example, slot 5 resets the coin counter and plays prize_coins.
    if (selectedSlot == 0 || selectedSlot == 1 || selectedSlot == 3 || selectedSlot == 5 ||
            selectedSlot == 7) {
      popup.coinsDisplay.reset();
      popup.animState.createEntry(3, "prize_coins", false);
    }else if (selectedSlot == 2) {
      popup.hammerButton.reset();
      popup.animState.createEntry(3, "prize_hammer", false);
    }else if (selectedSlot == 4) {
      popup.rocketButton.reset();
      popup.animState.createEntry(3, "prize_rocket", false);
    }else if (selectedSlot == 6) {
      popup.arrowButton.reset();
      popup.animState.createEntry(3, "prize_arrow", false);
    }
  }

  @Override
  public final void dismiss() {
    // handleTask runs before the popup leaves the PopupManager stack.
    handleTask();
    PopupManager.getInstance().remove(this);
  }

  /**
   * Needs every content field built first, because buildContent calls it only after all actors
   * exist. It places the bottom panel and boost row, then stacks the buttons, counters, wheel and
   * description upward from the boost row. Alignment values are libGDX Align flags: 1 is centre, 4
   * is bottom, 8 is left, 10 is top-left.
   */
  public final void layoutElements() {
    backgroundImage.setPosition(Assets.getScreenWidth() / 2.0f,
            Assets.getScreenHeight() / 2.0f, 1);
    final float topY = ScreenMetrics.getTopInset() + 70.0f;
    final float sideInset = ScreenMetrics.getScaledSideInset();
    // When ads are shown, the panel is lifted by the extra scaled side inset.
    final float panelY = !MatchGame.getGameData().adsFree ? topY + sideInset : topY;
    final float centerX = Assets.getScreenWidth() / 2.0f;
    this.bottomPanel.setPosition(centerX - bottomPanel.getWidth() / 2.0f, panelY, 10);
    // The width of the boost row is the width of three icons at their current scale plus 45. With
    // 100-wide icons at 0.7 scale, that is 210 + 45 = 255.
    final float boostsWidth = this.hammerButton.getScaleX() * (this.hammerButton.getWidth() * 3.0f) + 45.0f;

    // Arrow, rocket and hammer sit left to right, 15 apart, with the arrow centred vertically on
    // the top edge of the panel.
    this.arrowButton.setPosition(bottomPanel.getX(1) - boostsWidth / 2.0f + 5.0f,
            bottomPanel.getTop() - this.arrowButton.getScaleY() * this.arrowButton.getHeight() / 2.0f);
    this.rocketButton.setPosition(this.arrowButton.getScaleX() * this.arrowButton.getWidth() + arrowButton.getX() + 15.0f, arrowButton.getY());
    this.hammerButton.setPosition(this.rocketButton.getScaleX() * this.rocketButton.getWidth() + rocketButton.getX() + 15.0f, arrowButton.getY());
    closeButton.setPosition(bottomPanel.getX() + 77.33f, bottomPanel.getTop() - 35.0f, 8);
    final float boostsTop = arrowButton.getScaleY() * arrowButton.getHeight() + arrowButton.getY();
    final float coinsTop = Assets.getScreenHeight() - ScreenMetrics.getBottomInset();
    coinsDisplay.setPosition(Assets.getScreenWidth() / 2.0f - 200.0f, coinsTop - 10.0f, 10);
    final float coinsY = coinsDisplay.getY();
    final Bone topRightBone = this.animState.findBySlotName("top_right");
    // The wheel height is taken from the y of the top_right bone. Whatever vertical room is left
    // between the boost row and the coin counter becomes freeSpace.
    final float freeSpace = coinsY - boostsTop - topRightBone.getY() - this.spinButtons.getHeight()
            - this.spinCounters.getHeight() - this.descriptionLabel.getHeight();
    // the free space is split into four equal gaps between the stacked elements
    final float gap = freeSpace / 4.0f;
    this.spinButtons.setPosition(centerX, boostsTop + gap, 4);
    this.spinCounters.setPosition(centerX, this.spinButtons.getTop() + 2.5f, 4);
    // The come-back label shares the counters' spot; refreshSpinCounters makes only one of the two
    // visible.
    this.comeBackLabel.setPosition(centerX, this.spinCounters.getY(), 4);
    // The wheel is centred using half the x of the top_right bone as its half-width.
    this.animState.actor.setPosition(centerX - topRightBone.getX() / 2.0f, this.spinCounters.getTop() + gap);
    this.descriptionLabel.setPosition(centerX, this.animState.actor.getY() + topRightBone.getY() + gap, 4);
    this.rewardBoard.setPosition(0.0f, 0.0f);
  }

  /**
   * In x10 mode the counters show the held LUCY_SPIN_X10 count, and nothing changes when that
   * count is zero. Otherwise they show the remaining daily offer count, and the counters replace
   * the come-back label.
   */
  public final void refreshSpinCounters() {
    if (this.isX10) {
      if (InventoryTracker.getItemCount("LUCY_SPIN_X10") > 0) {
        this.spinCounters.updateCounters(InventoryTracker.getItemCount("LUCY_SPIN_X10"));
        this.spinCounters.setVisible(true);
        this.comeBackLabel.setVisible(false);
      }
    }else {
      this.spinCounters.updateCounters(SelvaFenManager.getDailyOfferCount());
      SelvaFenManager.hasDailyOfferLeft();
      this.spinCounters.setVisible(true);
      this.comeBackLabel.setVisible(false);
    }
  }

  @Override
  public final void act(final float delta) {
    super.act(delta);
  }

  @Override
  public final void draw(final Batch batch, final float parentAlpha) {
    // Labels created with the "PopupAbs" layer name are drawn by drawGroup after the children, so
    // they appear over this popup's actors.
    super.draw(batch, parentAlpha);
    ShaderLabel.drawGroup(batch, "PopupAbs");
  }

  @Override
  public final void onCloseStart() {
    // Resets the HUD panels when the active screen is BaseScreen.current. Otherwise, on a
    // GameplayScreen, it resets the lucky-spin button of the victory panel.
    super.onCloseStart();
    final Screen screen = MatchGame.getCurrentScreen();
    final BaseScreen current = BaseScreen.current;
    if (screen == current) {
      final ChildrenGroup hud = current.getHud();
      hud.getChild("UPPER_PANEL").reset();
      BaseScreen.current.getHud().getChild("BOTTOM_PANEL").reset();
      if (BaseScreen.current.getClass() == LevelScreen2.class) {
        app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
      }
    }else if (MatchGame.getCurrentScreen().getClass() == GameplayScreen.class) {
      final VictoryLayout victoryLayout =
              (VictoryLayout) physics.Physics.panelLayout;
      victoryLayout.victoryPanel.getChild("LUCKY_SPIN_BTN").reset();
    }
  }

  @Override
  public final void buildContent(final Group contentGroup) {
    contentGroup.clearChildren();
    background.remove();
    // The mode is chosen here, from the inventory at build time, and is not recomputed while the
    // popup is open.
    isX10 = InventoryTracker.getItemCount("LUCY_SPIN_X10") > 0;
    TextureAtlas.AtlasRegion region = Assets.atlas.findRegion("bg_lucky");
    backgroundImage = new Image(region);
    backgroundImage.setSize(Assets.getScreenWidth() * 1.5f, Assets.getScreenHeight() * 1.5f);

    // The slot labels are overridden only on the first build, before the shared
    // SelvaFenAssetLoader exists. Their values match the RewardBoard amounts, with ls_slotN
    // carrying the amount of rewardSlots[N-1]. The two branches differ only in ls_slot8 (5 against
    // 25), just as rewardSlots[7] differs under the same coin_change flag.
    if (SelvaFenAssetLoader.instance == null) {
      if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "coin_change")) {
        Localization.instance.putOverride("ls_slot4", "25");
        Localization.instance.putOverride("ls_slot3", "x1");
        Localization.instance.putOverride("ls_slot2", "10");
        Localization.instance.putOverride("ls_slot1", "1,000");
        Localization.instance.putOverride("ls_slot8", "5");
        Localization.instance.putOverride("ls_slot7", "x1");
        Localization.instance.putOverride("ls_slot6", "50");
        Localization.instance.putOverride("ls_slot5", "x3");
      }else {
        Localization.instance.putOverride("ls_slot4", "25");
        Localization.instance.putOverride("ls_slot3", "x1");
        Localization.instance.putOverride("ls_slot2", "10");
        Localization.instance.putOverride("ls_slot1", "1,000");
        Localization.instance.putOverride("ls_slot8", "25");
        Localization.instance.putOverride("ls_slot7", "x1");
        Localization.instance.putOverride("ls_slot6", "50");
        Localization.instance.putOverride("ls_slot5", "x3");
      }
      SelvaFenAssetLoader.instance = new SelvaFenAssetLoader();
    }
    final SelvaFenAssetLoader loader = SelvaFenAssetLoader.instance;
    // animState must exist before RewardBoard is built, because that constructor looks up the
    // center_bone slot on it.
    animState = new StageHolder(loader);
    coinsDisplay = new CoinCounter();
    bottomPanel = new AtlasImage("density_in_game_ui_atlas", "bottom_panel");
    closeButton = new AtlasImage("density_in_game_ui_atlas", "small_btn_exit");
    ActorUtils.setClickAction(closeButton, new PopupActionTask(this, 6));
    hammerButton = new BoostIcon("HAMMER_ID");
    arrowButton = new BoostIcon("ARROW_ID");
    rocketButton = new BoostIcon("ROCKET_ID");
    final boolean willBuyX10 = isX10;
    spinCounters = new SpinCounters(willBuyX10);
    this.spinButtons = new SpinButtons(this);
    descriptionLabel = LabelFactory.createLocalizedLayer("lucky_spin_popup_description", GameConstants.creamColor, "PopupAbs");
    descriptionLabel.setAlignment(1);
    comeBackLabel = LabelFactory.createLocalizedLayer("lucky_spin_popup_come_back_later", GameConstants.creamColor, "PopupAbs");
    comeBackLabel.setAlignment(1);
    rewardBoard = new RewardBoard(this);
    // Three idle states are possible: x10 spins held, a free daily spin left, or purchase mode.
    // Only purchase mode sets awaitingPurchase from the start.
    if (isX10) {
      animState.createEntry(0, "lucky_spin_x10_idle", true);
      descriptionLabel.setText(MatchGame.translate("lucky_spin_popup_x10_description"));
      descriptionLabel.pack();
    }else if (SelvaFenManager.hasDailyOfferLeft()) {
      animState.createEntry(0, "spin_main_idle", true);
    }else {
      animState.createEntry(0, "lucky_spin_buy_idle", true);
      descriptionLabel.setText(MatchGame.translate("lucky_spin_popup_buying_description"));
      descriptionLabel.pack();
      awaitingPurchase = true;
    }

    animState.addListener(new AnimationState.AnimationStateListener() {

      @Override
      public void complete(AnimationState.TrackEntry entry) {
        // When the lucky_spin animation ends, a free daily spin opens the reward board; x10 spins
        // and purchased spins go straight to showPrize.
        if (entry.getAnimation().getName().equals("lucky_spin")) {
          final SelvaFenPopup popup = SelvaFenPopup.this;
          if (!popup.awaitingPurchase && !popup.isX10) {
            final RewardBoard board = popup.rewardBoard;
            final int item01 = popup.selectedSlot;

            // Any effect and reward group left from an earlier spin are removed first, so repeated
            // spins do not stack actors on the board.
            final Actor effect = board.rewardEffect;
            if (effect != null) {
              effect.remove();
            }
            final Actor previous = board.previousReward;
            if (previous != null) {
              previous.remove();
            }

            final float baseY = ActorUtils.getAbsoluteY(board.popup.animState.actor) - 10.0f;
            final float rightWidth = board.rightReward.getWidth();
            // The two collect buttons form one centred row with 40 between them. For a 200-wide
            // left button, a 260-wide right button and a 1080 screen, the row is 500 wide, left
            // starts at 290 and right at 530.
            final float rowWidth = board.leftReward.getWidth() + rightWidth + 40.0f;
            board.leftReward.setPosition(Assets.getScreenWidth() / 2.0f - rowWidth / 2.0f, baseY, 10);
            board.rightReward.setPosition(board.leftReward.getRight() + 40.0f, baseY, 10);

            final VelnedexParticleEffectPool.PooledEffect effect0 = ParticlePools.prizeEffectPool.obtain();
            board.rewardEffect = new ParticleLayer();
            board.rewardEffect.addEffect(effect0);
            // The prize particles are offset by -10 and -5 from the centre bone, while the reward
            // group itself is centred exactly on the bone.
            board.rewardEffect.setX(ActorUtils.getAbsoluteX(board.popup.animState.actor) + board.centerBone.getX() - 10.0f, 1);
            board.rewardEffect.setY(ActorUtils.getAbsoluteY(board.popup.animState.actor) + board.centerBone.getY() - 5.0f, 1);
            board.rewardSlots[item01].setX(ActorUtils.getAbsoluteX(board.popup.animState.actor) + board.centerBone.getX(), 1);
            board.rewardSlots[item01].setY(ActorUtils.getAbsoluteY(board.popup.animState.actor) + board.centerBone.getY(), 1);
            // When coin_change is not set, rewardSlots[3] and rewardSlots[7] are the same Group,
            // and adding it again moves the one actor.
            board.addActor(board.rewardSlots[item01]);
            board.previousReward = board.rewardSlots[item01];
            // The board starts fully transparent, becomes visible, fades in over 0.5s, then runs
            // DialogActionTask step 0.
            board.addAction(Actions.sequence(Actions.fadeOut(0.0f), Actions.visible(true),
                    Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.run(new DialogActionTask(board, 0))));
          }else {
            showPrize(popup);
          }
        }else {
          // After a prize animation, if the last free daily spin was just used, the popup switches
          // in place to purchase mode with lucky_change on track 4. It keeps the description
          // centred on its old centre, because pack changes its size. The return keeps this same
          // completion from also pushing X10OfferPopup below.
          if (entry.getAnimation().getName().contains("prize_") && !SelvaFenManager.hasDailyOfferLeft()) {
            final SelvaFenPopup popup = SelvaFenPopup.this;
            if (!popup.awaitingPurchase && !popup.isX10) {
              popup.animState.createEntry(4, "lucky_change", false);
              popup.awaitingPurchase = true;
              final float x17 = popup.descriptionLabel.getX(1);
              final float y17 = popup.descriptionLabel.getY(1);
              popup.descriptionLabel.setText(MatchGame.translate("lucky_spin_popup_buying_description"));
              popup.descriptionLabel.pack();
              popup.descriptionLabel.setPosition(x17, y17, 1);
              return;
            }
          }
          // In x10 mode the popup closes itself once the last x10 item is spent; in purchase mode
          // each prize is followed by the X10 offer popup.
          if (entry.getAnimation().getName().contains("prize_") && SelvaFenPopup.this.isX10
                  && InventoryTracker.getItemCount("LUCY_SPIN_X10") <= 0) {
            PopupManager.getInstance().remove(SelvaFenPopup.this);
          }else if (entry.getAnimation().getName().contains("prize_") && SelvaFenPopup.this.awaitingPurchase) {
            PopupManager.getInstance().push(new X10OfferPopup());
          }
        }
      }

      @Override
      public void start(AnimationState.TrackEntry entry) {
      }

      @Override
      public void end(AnimationState.TrackEntry entry) {
      }

      @Override
      public void interrupt(AnimationState.TrackEntry entry) {
      }

      @Override
      public void event(AnimationState.TrackEntry entry, Event move) {
      }

      @Override
      public void dispose(AnimationState.TrackEntry entry) {
      }
    });
    // Counters are set before layoutElements, and every actor is added only after layout, so
    // nothing is drawn at default positions.
    refreshSpinCounters();
    layoutElements();
    contentGroup.addActor(backgroundImage);
    contentGroup.addActor(bottomPanel);
    contentGroup.addActor(closeButton);
    contentGroup.addActor(hammerButton);
    contentGroup.addActor(rocketButton);
    contentGroup.addActor(arrowButton);
    contentGroup.addActor(coinsDisplay);
    contentGroup.addActor(animState.actor);
    contentGroup.addActor(spinButtons);
    contentGroup.addActor(spinCounters);
    contentGroup.addActor(descriptionLabel);
    contentGroup.addActor(comeBackLabel);
    contentGroup.addActor(rewardBoard);
    contentGroup.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
    // The content is sized to the screen and shifted back by the screen offsets, so positions
    // computed from Assets screen values land in screen space.
    contentGroup.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
  }

  @Override
  public final boolean tryClose() {
    // The closing flag makes repeated calls return false until the popup is removed; a popup with
    // no parent is never closed here.
    if (!this.closing && this.hasParent()) {
      this.setTouchable(Touchable.disabled);
      this.closing = true;
      this.shown = false;
      final int soundId = this.soundId;
      // This returns the token that open took from RateLimiter.nextToken.
      if (soundId != 0) {
        RateLimiter.addTokens(soundId);
      }

      // As the only popup it fades its own content and dim layer. Otherwise it sets the last
      // popup's background to the first popup's dimAlpha and calls hide2.
      if (PopupManager.getInstance().size() <= 1) {
        this.content.addAction(Actions.fadeOut(0.2f));
        this.background.addAction(Actions.alpha(0.0f, 0.2f));
      }else {
        final AbstractPopup lastPopup = PopupManager.getInstance().getLastPopup();
        final AbstractPopup activePopup = PopupManager.getInstance().getFirstPopup();
        lastPopup.background.addAction(Actions.alpha(activePopup.dimAlpha, 0.1f));
        hide2();
      }
      this.onCloseStart();
      // Removal waits 0.5s, then runs PopupActionTask steps 3, 4 and 5 in order before detaching
      // the actor.
      this.addAction(Actions.sequence(Actions.delay(0.5f),
              Actions.run(new PopupActionTask(this, 3)), Actions.run(new PopupActionTask(this, 4)),
              Actions.run(new PopupActionTask(this, 5)),
              Actions.removeActor()));
      return true;
    }
    return false;
  }

  @Override
  public final boolean requestClose() {
    // A close request first dismisses an open reward board and reports it as handled; only a
    // second request closes the popup.
    final RewardBoard board = this.rewardBoard;
    if (board.isShown) {
      board.hide();
      return true;
    }
    return tryClose();
  }

  @Override
  public final void show2() {
    this.shown = true;
    // Content is rebuilt each time the popup is shown, which re-creates every actor and the
    // animation listener.
    this.buildContent(this.content);
    this.content.addAction(Actions.fadeIn(0.4f, Interpolation.fade));
  }

  @Override
  public final void open() {
    setTouchable(Touchable.enabled);
    shown = true;
    this.soundId = RateLimiter.nextToken();
    this.setVisible(true);
    this.opening = true;
    final GameScreen gameScreen = GameScreen.instance;
    if (gameScreen != null) {
      // The pending score is taken from the GameScreen singleton only when one exists.
      pendingId = gameScreen.takeScore();
    }

    // The dim fade goes on this popup's own background when it is alone, and otherwise on the last
    // popup's background.
    if (PopupManager.getInstance().size() == 1) {
      background.addAction(Actions.alpha(dimAlpha, 0.3f));
    }else {
      PopupManager.getInstance().getLastPopup().background.addAction(Actions.alpha(dimAlpha, 0.3f));
    }
    // PopupActionTask step 0 runs before the fade-in, and steps 1 and 2 run after it completes.
    content.addAction(Actions.sequence(Actions.run(new PopupActionTask(this, 0)),
            Actions.fadeIn(0.4f, Interpolation.fade),
            Actions.run(new PopupActionTask(this, 1)),
            Actions.run(new PopupActionTask(this, 2))));
  }

  /**
   * A full-screen overlay that shows the rolled reward group over a dark layer, with two collect
   * buttons beneath it; it starts hidden.
   */
  public static final class RewardBoard extends BaseGroup {
    public Group previousReward;
    public ParticleLayer rewardEffect;
    public SelvaFenPopup popup;
    public Image dimmer;
    public Group leftReward;
    public Group rightReward;
    public Group[] rewardSlots;
    public Bone centerBone;
    public boolean isShown;

    public RewardBoard(SelvaFenPopup popup) {
      this.popup = popup;
      final UnifiedTextureAtlas atlas01 = AssetLoader.instance.getAtlas("common");
      final TextureAtlas.AtlasRegion region3 = atlas01 == null ? null : atlas01.findRegion("white-quad");

      dimmer = new Image(region3);
      // The dark quad is three screen sizes wide and tall and starts one screen down-left, so it
      // covers the screen with margin on every side.
      dimmer.setSize(Assets.getScreenWidth() * 3.0f, Assets.getScreenHeight() * 3.0f);
      dimmer.setPosition(-Assets.getScreenWidth(), -Assets.getScreenHeight());
      dimmer.setColor(0.0f, 0.0f, 0.0f, 0.7f);
      final NinePatch patch16 = Assets.atlas.createPatch("green_btn");
      final NinePatch patch17 = Assets.atlas.createPatch("reward_btn");
      final ShaderLabel label12 = LabelFactory.createLocalizedLayer("lucky_spin_popup_double_prize_collect_btn_collect", GameConstants.creamColor, "PopupAbs");
      final ShaderLabel label13 = LabelFactory.createLocalizedLayer("lucky_spin_popup_double_prize_collect_btn_reward", GameConstants.creamColor, "PopupAbs");
      // The collect button is the label width plus 30 and the reward button is the label width
      // plus 75; the extra room on the right one is where its label is shifted 22 from centre.
      final NinePatchActor actor9 = new NinePatchActor(patch16, label12.getWidth() + 30.0f, 0.0f);
      final NinePatchActor actor10 = new NinePatchActor(patch17, label13.getWidth() + 75.0f, 0.0f);
      leftReward = new Group();
      ExperimentUtils.placeAtHeightRatio(actor9, 2.0f, label12, actor9.getWidth() / 2.0f + 1.0f, 1);
      leftReward.addActor(actor9);
      leftReward.addActor(label12);
      leftReward.setSize(actor9.getWidth(), actor9.getHeight());
      leftReward.setOrigin(1);
      rightReward = new Group();
      ExperimentUtils.placeAtHeightRatio(actor10, 2.0f, label13, actor10.getWidth() / 2.0f + 22.0f, 1);
      rightReward.addActor(actor10);
      rightReward.addActor(label13);
      rightReward.setSize(actor10.getWidth(), actor10.getHeight());
      rightReward.setOrigin(1);
      ActorUtils.setClickAction(leftReward, new DialogActionTask(this, 1));
      ActorUtils.setClickAction(rightReward, new DialogActionTask(this, 2));
      // Indices follow the wheel slots: coins at 0, 1, 3, 5 and 7, hammer at 2, rocket at 4, arrow
      // at 6. showPrize uses the same mapping.
      rewardSlots = new Group[8];
      rewardSlots[0] = createRewardGroup("reward_pile_coins", "x1000");
      rewardSlots[1] = createRewardGroup("reward_coin", "x10");
      rewardSlots[2] = createRewardGroup("reward_hammer", "x1");
      rewardSlots[3] = createRewardGroup("reward_coin", "x25");
      rewardSlots[4] = createRewardGroup("reward_rocket", "x3");
      rewardSlots[5] = createRewardGroup("reward_coin", "x50");
      rewardSlots[6] = createRewardGroup("reward_arrow", "x1");
      // Slot 7 reuses the x25 coin group of slot 3 unless the coin_change flag gives it its own x5
      // group.
      rewardSlots[7] = rewardSlots[3];
      if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "coin_change")) {
        rewardSlots[7] = createRewardGroup("reward_coin", "x5");
      }
      centerBone = popup.animState.findBySlotName("center_bone");
      addActor(dimmer);
      addActor(rightReward);
      addActor(leftReward);
      setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
      setVisible(false);
      isShown = false;
    }

    /**
     * The amount label sits right of the icon, but the group takes only the icon's size, so the
     * label lies outside the group's bounds.
     */
    public static Group createRewardGroup(final String iconName, final String amount) {
      final Group group = new Group();
      final Actor icon = new AtlasImage(Assets.atlas, iconName);
      final Actor amountLabel = LabelFactory.createLayer(amount, MatchGame.getStringRaw("lucky_spin_popup_double_prize_collect_prize_cont"), GameConstants.creamColor, "PopupAbs");
      amountLabel.setX(icon.getWidth());
      group.addActor(icon);
      group.addActor(amountLabel);
      group.setSize(icon.getWidth(), icon.getHeight());
      return group;
    }

    public final void hide() {
      // DialogActionTask step 3 runs before the 0.5s fade and step 4 after the board is made
      // invisible.
      addAction(Actions.sequence(
              Actions.run(new DialogActionTask(this, 3)),
              Actions.fadeOut(0.5f, Interpolation.fade),
              Actions.visible(false),
              Actions.run(new DialogActionTask(this, 4))));
    }
  }

  /**
   * A row of spin-counter images 57 apart, with four x10 images in x10 mode, or four daily images
   * plus one extra image.
   */
  public static final class SpinCounters extends BaseGroup {
    public boolean isX10;
    public int counterCount;
    public Image[] counterImages;

    public SpinCounters(final boolean isX10) {
      this.isX10 = isX10;
      if (isX10) {
        counterCount=4;
        counterImages = new Image[4];
        for (int i = 0; i < counterCount; i++) {
          counterImages[i] = new Image(Assets.atlas.findRegion("x10_spin_counter"));
          counterImages[i].setX(i * 57.0f);
          this.addActor(counterImages[i]);
        }
      }else {
        counterCount=5;
        counterImages = new Image[5];
        for (int i = 0; i < counterCount; i++) {
          if (i < 4) {
            counterImages[i] = new Image(Assets.atlas.findRegion("daily_spin_counter"));
          }else {
            counterImages[i] = new Image(Assets.atlas.findRegion("extra_spin_counter"));
          }
          counterImages[i].setX(i * 57.0f);
          this.addActor(counterImages[i]);
        }
      }
      // For example, five daily images give a width of 47 + 4 * 57 = 275, and four x10 images give
      // 218.
      setSize(47.0f+(counterImages.length-1)*57.0f, 47.0f);
    }

    /**
     * Only the first four images change, so the fifth daily image keeps its extra_spin_counter
     * look.
     */
    public final void updateCounters(final int offerCount) {
      // The counters show spins used as check marks. An offerCount of 1 gives 3 checks, and 4 or
      // more gives none; the max keeps negative counts from arising.
      final int visibleChecked = Math.max(0, 4 - offerCount);
      for (int i = 0; i < 4; i++) {
        // The centre is stored before pack resizes the image to the new region, and restored
        // afterwards so each image stays on its column.
        final float originalX = counterImages[i].getX(1);
        counterImages[i].setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion(
                (i < visibleChecked) ? "daily_spin_check_mark" : (
                        (isX10)?"x10_spin_counter":"daily_spin_counter"))));
        counterImages[i].pack();
        counterImages[i].setX(originalX, 1);
      }
    }
  }

  /**
   * A display-only boost icon at 0.7 scale with touch disabled; hammer and arrow art is nudged by
   * a few pixels so the three icons line up.
   */
  public static final class BoostIcon extends BoostItemComp {
    public BoostIcon(final String boostId) {
      super(boostId, true, "lucky_spin_atlas");
      reset();
      setTransform(false);
      setScale(0.7f);
      if (!boostId.equals("HAMMER_ID")) {
        if (boostId.equals("ARROW_ID")) {
          final Actor boostImage02 = this.boostImg;
          boostImage02.setX(boostImage02.getX() - 6.0f);
          final Actor boostImage03 = this.boostImg;
          boostImage03.setY(boostImage03.getY() + 3.0f);
        }
      }else {
        final Actor boostImage01 = this.boostImg;
        boostImage01.setY(boostImage01.getY() + 6.0f);
      }
      this.setTouchable(Touchable.disabled);
    }

    @Override
    public final void reset() {
      super.reset();
      // Re-applies the origin after each base reset, which also runs in the constructor.
      this.setOrigin(12);
    }
  }

  public static final class SpinButtons extends BaseGroup {
    public static final int ignored;
    public SelvaFenPopup popup;
    public ShaderTextLabel spinButton;
    public NinePatchActor offerButton;
    public NinePatchActor secondaryButton;
    public NinePatchActor greyButton;
    public NinePatchActor rewardButton;

    static {
      ignored = 0;
    }

    /**
     * Four backgrounds share one centre point: offer and secondary from action_button, grey, and
     * reward. reset later picks which one is added.
     */
    public SpinButtons(final SelvaFenPopup popup) {
      this.popup = popup;
      NinePatch core01 = Assets.atlas.createPatch("action_button");
      NinePatch core02 = Assets.atlas.createPatch("grey_btn");
      NinePatch core03 = Assets.atlas.createPatch("reward_btn");
      ShaderTextLabel text01 = spinButton = LabelFactory.createLocalizedTextLayer("lucky_spin_btn", GameConstants.creamColor);
      offerButton = new NinePatchActor(core01, text01.getWidth() + 30.0f, 0.0f);
      secondaryButton = new NinePatchActor(core01, spinButton.getWidth() + 200.0f, 0.0f);
      greyButton = new NinePatchActor(core02, 180.0f, 0.0f);
      rewardButton = new NinePatchActor(core03, spinButton.getWidth() + 80.0f, 0.0f);

      // The group takes the largest width and height, so any chosen background fits. A 120-wide
      // label gives 150, 320, 180 and 200, so the width is 320.
      final float width2 = Math.max(
                offerButton.getWidth(),
                Math.max(
                        greyButton.getWidth(),
                        Math.max(secondaryButton.getWidth(), rewardButton.getWidth())));
      final float height2 =
                  Math.max(
                          offerButton.getHeight(),
                          Math.max(
                                  greyButton.getHeight(),
                                  Math.max(secondaryButton.getHeight(), rewardButton.getHeight())));
      offerButton.setPosition(width2 / 2.0f, height2 / 2.0f, 1);
      greyButton.setPosition(width2 / 2.0f, height2 / 2.0f, 1);
      rewardButton.setPosition(width2 / 2.0f, height2 / 2.0f, 1);
      secondaryButton.setPosition(width2 / 2.0f, height2 / 2.0f, 1);
      setSize(width2, height2);
      reset();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    /**
     * Rolls the slot, spends one spin, and starts the wheel animations, disabling the buttons
     * until showPrize restores them.
     */
    public final void spin(final SelvaFenPopup popup, final boolean waitForReward,
              final boolean isDailyOffer)
    {
      popup.spinPending = waitForReward;
      final boolean willBuyX10 = popup.isX10;
      // MathUtils.random(100) yields an int from 0 to 100 inclusive, which is stored as a float.
      final float roll03 = MathUtils.random(100);
      float[] array01 = SelvaFenManager.FIRST_TIER_VALUES;
      if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "coin_change")) {
        array01 = SelvaFenManager.SECOND_TIER_VALUES;
      }
      // the prize slot is the first threshold the roll does not exceed
      int n06;
      for (n06 = 0; n06 < array01.length && roll03 > array01[n06]; n06++) {
      }
      // buySpins receives the rolled slot together with the reward-wait, daily-offer and x10
      // flags.
      SelvaFenManager.buySpins(n06, false, waitForReward, isDailyOffer, willBuyX10);
      if (popup.isX10) {
        InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.x10_lucky_spin,
                "LUCY_SPIN_X10");
      }else {
        // Daily mode decrements the stored counter, reading 4 when it is absent, so the first
        // daily spin stores 3.
        MatchGame.getPreferences()
                .putInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER",
                        MatchGame.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4) - 1)
                .flush();
      }
      ((AnimationState) popup.animState.actor.getAnimationState()).clearTrack(1);
      ((AnimationState) popup.animState.actor.getAnimationState()).clearTrack(2);
      SoundPlayer.playSound(131);
      popup.animState.createEntry(1, "lucky_spin", false);
      if (isDailyOffer) {
        popup.animState.createEntry(5, "lucky_spin_buy", false);
      }

      // Writes into the frame values of the first lucky_transform timeline. Frames 1 and 6 get the
      // start value and frame 11 gets the target for the new slot.
      final float[] spinValues = ((Animation.TransformConstraintTimeline) popup.animState.createEntry(2, "lucky_transform",
                false).getAnimation().getTimelines().get(0)).getFrames();
      float n10;
      if (popup.hasSpun) {
        // The previous slot must be read here, before selectedSlot is overwritten below. On the
        // first spin hasSpun is false, so the -1 index is never read.
        n10 = SelvaFenPopup.slotAnglesAlt[popup.selectedSlot];
      }else {
        n10 = 0.0f;
      }
      spinValues[6] = n10;
      spinValues[1] = n10;
      popup.selectedSlot = n06;
      spinValues[11] = SelvaFenPopup.slotAngles[n06];
      popup.hasSpun = true;
      if (MatchGame.getGameData().adsFree) {
        popup.layoutElements();
      }
      // Buttons, counters and the come-back label fade out while the wheel turns; showPrize fades
      // them back in.
      this.setTouchable(Touchable.disabled);
      this.addAction(Actions.fadeOut(0.5f));
      popup.spinCounters.addAction(Actions.fadeOut(0.5f));
      popup.comeBackLabel.addAction(Actions.fadeOut(0.5f));
    }

    /**
     * Rebuilds the children for one of three modes. With no free daily spin and no x10 items it
     * shows the price on secondaryButton and wires ButtonActionTask step 0. With daily offers used
     * but not full, it shows rewardButton. Otherwise it shows the plain spin label on offerButton.
     */
    @Override
    public final void reset() {
      super.reset();
      clearChildren();
      boolean sign01;
      if (InventoryTracker.getItemCount("LUCY_SPIN_X10") > 0) {
        sign01 = true;
      }else {
        sign01 = false;
      }
      SelvaFenManager.hasDailyOfferLeft();
      final boolean canBuySpin = SelvaFenManager.hasDailyOfferLeft();
      final float offset04 = 0.0f;

      if (!canBuySpin && !sign01) {
        final ShopItem spin02 = ShopBundleCatalog.findBundle("lucky.spin.offer");
        spinButton.setText(Localization.instance.text("lucky_spin_btn") + " " + spin02.price + " " + spin02.currency);
        spinButton.pack();
        // The price text is moved 6 right for the "ru" locale; the plain spin label in the last
        // branch is moved 2 down instead.
        spinButton.setPosition(
                offerButton.getX(1) + (Localization.instance.gameLocale.equals("ru") ? 6.0f : offset04),
                offerButton.getHeight() / 2.0f,
                1);
        addActor(secondaryButton);
        addActor(spinButton);
        clearListeners();
        ActorUtils.setClickAction(this, new ButtonActionTask(this, 0));
      }else {
        if (!SelvaFenManager.isDailyOfferFull() && !sign01) {
          // The spin label sits 25 right of the reward button's centre.
          final float x = rewardButton.getX(1) + 25.0f;
          final float y = rewardButton.getY(1);
          spinButton.setPosition(
                  x,
                  y + (Localization.instance.gameLocale.equals("ru") ? 0 : 0),
                  1);
          addActor(rewardButton);
          addActor(spinButton);
        }else {
          spinButton.setText(Localization.instance.text("lucky_spin_btn"));
          spinButton.pack();
          spinButton.setPosition(
                  offerButton.getX(1),
                  offerButton.getHeight() / 2.0f + (Localization.instance.gameLocale.equals("ru")
                          ? -2.0f : offset04),
                  1);
          addActor(offerButton);
          addActor(spinButton);
        }

        ActorUtils.setClickAction(this,
                new e0_2(2, this, sign01));
      }
    }
  }
}
