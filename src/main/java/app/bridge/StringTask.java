/*
 * Runs one action on a string whose meaning depends on a type code: a log message, an analytics
 * user id, a powerup key, a reward type, a locale or JSON text. Codes 0 and 2 log to Crashlytics,
 * with 0 swallowing any exception, and 1 sets the analytics user id. Codes 3 and 4 open the
 * powerup guide, 5 and 6 refresh the HUD for coin rewards, and 7 switches the language and shows
 * the loading screen. Codes 8, 9 and any other code overwrite a local JSON file with the string.
 */
package app.bridge;

import app.assets.AssetLoader;
import app.bonus.ChestRewardPanel;
import app.boost.BoostItemBase;
import app.game.ui.PvpScoreLabel;
import app.game.ui.PvpTabButton;
import app.input.AnalyticsTracker;
import app.input.Assets;
import app.input.Localization;
import app.loading.LoadingScreen2;
import app.popup.DeferredAction2;
import app.popup.LanguagesPopup;
import app.screen.BaseScreen;
import app.screen.GameScreen;

import actors.GameBoard;

import com.badlogic.gdx.Gdx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.velnedex.vanEvents.ItemTransactionEvent;

import game.powerup.PowerupGuide;

public final class StringTask implements Runnable {

  // --- Instance Fields ---
  public final String value;
  public final int type;

  // --- Constructors ---
  public StringTask(String key, int type) {
    this.type = type;
    this.value = key;
  }

  // --- Interface Implementation ---
  @Override
  public final void run() {
    switch (type) {
      case 0:
        // Runs the code-2 path inside a try, so a Crashlytics failure cannot escape run.
        StringTask task2 = new StringTask(value, 2);
        try {
          task2.run();
        } catch (Exception ignored) {
        }
        break;
      case 1:
        String id2 = value;
        AnalyticsTracker.getInstance2().analytics.setUserId(id2);
        break;
      case 2:
        String message = value;
        FirebaseCrashlytics.getInstance().log(message);
        break;
      case 3:
        String type = value;
        int def = PvpTabButton.DEFAULT_STATE;
        GameScreen game = GameScreen.instance;
        // A visible tutorial layer is cleared and faded before the powerup flow starts.
        if (game.tutorialLayer.isLayerVisible()) {
          game.tutorialLayer.clear();
          game.tutorialLayer.fadeOut();
        }
        // While the guide is active, any request hides it rather than opening another.
        if (PowerupGuide.getInstance().guideActive) {
          PowerupGuide.hideGuide();
        } else if (game.hasMovesLeft() && GameBoard.getInstance().isBoardIdle()) {
          // An owned item is used first. Otherwise one item is bought when its price fits the coin
          // balance, and the coins label is flagged so it redraws the new balance.
          if (InventoryTracker.getItemCount(type) > 0) {
            PowerupGuide.showGuide(type, false);
          } else if (PvpTabButton.costFor(type) <= InventoryTracker.getCoins()) {
            InventoryTracker.buyItem(
                type, 1, ItemTransactionEvent.Placement.in_game_play, PvpTabButton.costFor(type));
            ((PvpScoreLabel) GameScreen.instance.panelLayout.getUpperPanel().getChild("COINS_LABEL"))
                    .scoreDirty =
                true;
            PowerupGuide.showGuide(type, false);
          }
        }
        break;
      case 4:
        String type2 = value;
        int def3 = BoostItemBase.DEFAULT_INDEX;
        // Opens the guide without the move, board or inventory checks that code 3 applies.
        PowerupGuide.showGuide(type2, true);
        break;
      case 5:
        String rewardType3 = value;
        int def2 = ChestRewardPanel.TYPE;
        // Only the two coin reward keys refresh the HUD; other reward types do nothing here.
        if (rewardType3.equals("win_coin") || rewardType3.equals("250_win_coin")) {
          BaseScreen.current.updateHud();
        }
        break;
      case 6:
        String rewardType2 = value;
        def2 = ChestRewardPanel.TYPE;
        if (rewardType2.equals("win_coin") || rewardType2.equals("250_win_coin")) {
          BaseScreen.current.updateHud();
        }
        break;
      case 7:
        String locale = value;
        int val = LanguagesPopup.DEFAULT_VALUE;
        PlayerProgress prog = MatchGame.getGameData();
        // A null locale removes the saved choice, and Localization.load then receives null.
        if (locale == null) {
          prog.prefs.remove("user.locale");
        } else {
          prog.prefs.putString("user.locale", locale);
        }
        prog.prefs.flush();
        Localization.instance.load(locale);
        Assets.localAtlasName = Localization.instance.miscText("local_atlas");
        // A non-empty "local_atlas" entry loads that atlas. Otherwise an atlas loaded earlier is
        // unloaded and both fields are cleared.
        if (Assets.localAtlasName != null && !Assets.localAtlasName.isEmpty()) {
          Assets.localAtlas = AssetLoader.instance.getAtlas(Assets.localAtlasName);
        } else if (Assets.localAtlas != null) {
          AssetLoader.instance.unloadAtlas(Assets.localAtlasName);
          Assets.localAtlas = null;
          Assets.localAtlasName = null;
        }
        LoadingScreen2.showLoading(new DeferredAction2(1));
        break;
      case 8:
        String value = this.value;
        try {
          // writeString with append false replaces the whole file, and write failures are only
          // printed.
          Gdx.files.local("RealLeaderBoardContest.json").writeString(value, false);
        } catch (Throwable t) {
          t.printStackTrace();
        }
        break;
      case 9:
        String value1 = this.value;
        try {
          // The space before ".json" is part of the file name.
          Gdx.files.local("purchaseValidator .json").writeString(value1, false);
        } catch (Throwable t) {
          t.printStackTrace();
        }
        break;
      default:
        String value2 = this.value;
        try {
          Gdx.files.local("PVPTournament.json").writeString(value2, false);
        } catch (Throwable t) {
          t.printStackTrace();
        }
    }
  }
}
