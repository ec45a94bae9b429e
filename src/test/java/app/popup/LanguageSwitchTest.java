/*
 * Walks the running game, under Robolectric, from the home screen through Settings to the
 * languages popup and taps its Russian row. It then checks the Play label twice: once in the same
 * host and once in a newly built host that reads the same shared preferences. home() brings a host
 * to a screen where PlayButton can be found. tap() presses the centre of an actor. playText()
 * returns the label's text after asserting that the label's font has a glyph for every non-space
 * character. The served setting and the preferences are written before the first host is created,
 * so that host starts with them.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.StartHost;

import listeners.NamedClickListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * With the language row served by the remote config, Settings → Languages → Russian shows the
 * home in Russian, in glyphs the font has, and a restart keeps the choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class LanguageSwitchTest {
    @Test
    public void russianChosenInSettingsShowsAndStays() {
        // The remote.config system property carries the served setting i18n_support=1; it is set
        // before any StartHost exists.
        System.setProperty("remote.config", "i18n_support=1");
        // commit() writes synchronously, so the host built next reads level 11, which the Play
        // label shows as "Play 11".
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = home(new StartHost());
        // The English baseline, taken before any language is chosen.
        assertEquals("Play 11", playText(host));
        host.tapOn("SettingsButton");
        host.frames(30);
        // The languages entry is matched by its NamedClickListener named "languages", not by actor
        // name; find returns the first actor under the stage root that passes the predicate, and
        // tap asserts it is not null.
        tap(host, StartHost.find(host.stage().getRoot(), a -> {
            for (EventListener l : a.getListeners()) {
                if (l instanceof NamedClickListener && "languages".equals(((NamedClickListener) l).name)) {
                    return true;
                }
            }
            return false;
        }));
        host.frames(30);
        // content holds the language rows in order, so the Russian row is picked by its position
        // from the end.
        Group languages = ((LanguagesPopup) host.find("LanguagesPopup")).content;
        // English, Russian and Indonesian are the content's last three.
        tap(host, languages.getChildren().get(languages.getChildren().size - 2));
        // The host already has a launcher, so home() does not start it again; it only waits for
        // LevelScreen2 and clears whatever hides PlayButton.
        assertEquals("Играть 11", playText(home(host)));
        // A second StartHost starts from the stored preferences alone, so "Играть 11" here shows
        // the choice survived a restart.
        assertEquals("Играть 11", playText(home(new StartHost())));
    }

    /**
     * Starts the host only when it has no launcher yet, so the same call serves both a fresh host
     * and one already running. It waits for LevelScreen2 (limit 600), lets 30 frames pass, then
     * returns the same host so calls can be chained.
     */
    static StartHost home(StartHost host) {
        if (host.launcher == null) {
            host.startAtHome();
        }
        host.until("LevelScreen2", 600);
        host.frames(30);
        // Presses back at most three times, stopping as soon as a PlayButton actor can be found;
        // if three presses are not enough, playText fails on the missing label.
        for (int i = 0; i < 3 && host.find("PlayButton") == null; i++) {
            host.back();
            host.frames(30);
        }
        return host;
    }

    /** The home's Play label, each of its letters drawn from its font. */
    static String playText(StartHost host) {
        // The Play text lives in a ShaderLabel inside PlayButton; the stage dump is the failure
        // message, so a missing label shows what was on screen.
        Label label = (Label) StartHost.find(host.find("PlayButton"), "ShaderLabel");
        assertNotNull(host.dump(), label);
        BitmapFont font = label.getStyle().font;
        // Spaces are skipped, so for "Играть 11" only И, г, р, а, т, ь, 1 and 1 must have glyphs
        // in the font.
        for (char c : label.getText().toString().replace(" ", "").toCharArray()) {
            assertNotNull("no glyph " + c, font.getData().getGlyph(c));
        }
        return label.getText().toString();
    }

    /**
     * Taps an actor at its centre: for a 100×40 actor, local (50, 20) is converted to stage
     * coordinates and passed to host.tap.
     */
    static void tap(StartHost host, Actor actor) {
        assertNotNull(host.dump(), actor);
        Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        host.tap(c.x, c.y);
    }
}
