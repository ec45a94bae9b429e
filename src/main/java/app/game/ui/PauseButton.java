/*
 * Pause sprite from the in-game UI atlas that runs the given listener when clicked.
 */
package app.game.ui;

import app.effects5.ActorUtils;
import com.applovin.impl.sdk.m0_2;

public final class PauseButton extends ScaledSprite {

    public PauseButton(String text, m0_2 listener) {
        super("density_in_game_ui_atlas", text);
        ActorUtils.setClickAction(this, listener);
    }
}
