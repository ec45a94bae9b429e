package app.popup;

import app.shop.BoosterPackCatalog;
import app.shop2.OutOfMovesPopup;
import app.slime.ActionRunnable;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;

public final class PauseRestartPopup extends OfferPopup {
    public static final int PAGE_TYPE;

    public PauseRestartPopup(final BoosterPackCatalog.BoosterPack pack) {
        super(pack);
        // Set after super(), so this title replaces any the base set, and it is set before the
        // content is built.
        this.title = MatchGame.translate("wooden_popup_title_pause_restart");
        this.buildContent(this.content);
    }

    @Override
    public final OutOfMovesPopup createContent() {
        return new OutOfMovesPopup(this.offer);
    }

    @Override
    public final void onAction() {
        // Once dismissed or bought (hasStarted: the level goes on with the bought moves), further
        // actions are ignored, so ActionRunnable 26 (the restart) is posted at most while the popup
        // is live. It runs on the render thread.
        if (!this.dismissed && !this.hasStarted) {
            Gdx.app.postRunnable(new ActionRunnable(this, 26));
        }
    }

    static {
        PAGE_TYPE = 0;
    }
}
