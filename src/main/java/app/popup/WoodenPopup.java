/*
 * Wooden-framed offer popup used when a level is about to be left. Its content is an out-of-moves
 * offer for the given booster pack. Closing may first push a quit-level confirmation once, and
 * after a close is confirmed it adds a star-based score bonus to the running game.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.shop.BoosterPackCatalog;
import app.shop2.OutOfMovesPopup;
import com.zentafen.three.game.MatchGame;
import popups.PopupManager;
import popups.QuitLevelPopup;

public final class WoodenPopup extends OfferPopup {
    public static final int MODE_DEFAULT = 0;

    public WoodenPopup(BoosterPackCatalog.BoosterPack offer) {
        super(offer);
        this.title = MatchGame.translate("wooden_popup_title");
        buildContent(this.content);
    }

    @Override
    public final OutOfMovesPopup createContent() {
        return new OutOfMovesPopup(this.offer);
    }

    @Override
    public final void onAction() {
        if (!this.hasClosed && !this.hasStarted) {
            // The action is posted to run on the next frame, and only while the popup has neither
            // closed nor started.
            Gdx.app.postRunnable(new DeferredAction2(3));
        }
    }

    @Override
    public final boolean tryClose() {
        // The first close attempt with an active shield pushes the quit confirmation and refuses
        // to close. hasLoaded makes sure this happens only once.
        if (!this.hasLoaded && !this.hasClosed && !this.hasStarted && QuitLevelPopup.hasActiveShield()) {
            this.hasLoaded = true;
            PopupManager.getInstance().push(new QuitLevelPopup());
            return false;
        }
        if (this.hasClosed) {
            if (this.oomActive) {
                GameScreen screen = GameScreen.instance;
                int starCount = 0;
                // This sums the first starIndex thresholds, capped at the array length, then
                // advances starIndex. For example, with thresholds [100, 200, 300] and starIndex
                // 2, it adds 300 and starIndex becomes 3.
                for (int i = 0; i < LevelStats.starIndex && i < LevelStats.starThresholds.length; i++) {
                    starCount += LevelStats.starThresholds[i];
                }
                LevelStats.starIndex++;
                screen.addScore(starCount);
            } else {
                GameScreen screen = GameScreen.instance;
                int threshold = LevelStats.getStarThreshold();
                LevelStats.starIndex++;
                screen.addScore(threshold);
            }
        }
        super.tryClose();
        return true;
    }

    @Override
    public final void show2() {
        super.show2();
    }

    public WoodenPopup(String titleKey, BoosterPackCatalog.BoosterPack offer) {
        super(offer);
        this.title = MatchGame.translate(titleKey);
        buildContent(this.content);
    }
}
