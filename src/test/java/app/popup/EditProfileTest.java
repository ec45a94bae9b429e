/*
 * Two profile checks on a started home. In the first, the profile popup opened by ActionTask 10
 * gets a typed name and its confirm button is pressed until it closes, and reopening it shows the
 * name. In the second, CountryProvider.provider is swapped for a fixed country code, and the
 * picked avatar region must stay in memory and in preferences. Both set the same preferences
 * before the start, and the provider is restored in a finally block.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;
import com.zentafen.three.game.metagame.contest.UserContestant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.game.ui.ActionTask;
import app.screen.ScreenPopupsTest;
import app.util.CountryProvider;
import popups.PopupManager;

/**
 * The home's profile: a name typed and saved in its popup is in its field when the popup opens
 * again, and the avatar the player picked stays theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class EditProfileTest {
    @Test
    public void savedNameIsShownAgain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        // Closing the popups first makes the profile popup the first popup once it opens.
        ScreenPopupsTest.closePopups(host);
        // The home's profile button (task 10); the field has the keyboard focus.
        Gdx.app.postRunnable(new ActionTask(10));
        // The posted task runs on a later frame.
        host.frames(60);
        EditProfilePopup popup = (EditProfilePopup) PopupManager.getInstance().getFirstPopup();
        assertEquals("", popup.nameField.getText());
        for (char ch : "Annie".toCharArray()) {
            // Keys typed into the stage reach the name field that has keyboard focus.
            host.stage().keyTyped(ch);
        }
        host.frames(10);
        // Until the name patterns are loaded, a press only counts; the popup closes on a later one.
        for (int i = 0; i < 5 && !popup.dismissed; i++) {
            // Taps the confirm button's centre in stage coordinates, then gives it 60 frames.
            Vector2 c = popup.confirmButton.localToStageCoordinates(new Vector2(popup.confirmButton.getWidth() / 2, popup.confirmButton.getHeight() / 2));
            host.tap(c.x, c.y);
            host.frames(60);
        }
        assertTrue(popup.dismissed);

        Gdx.app.postRunnable(new ActionTask(10));
        host.frames(60);
        // The reopened popup is again the first popup, and its field shows the saved name.
        assertEquals("Annie", ((EditProfilePopup) PopupManager.getInstance().getFirstPopup()).nameField.getText());
    }

    /** A player whose country has no avatar of its own keeps the avatar they picked. */
    @Test
    public void pickedAvatarIsKeptInACountryWithoutAvatars() {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        assertTrue(new StartHost().startAtHome());
        CountryProvider.CountryCodeSource country = CountryProvider.provider;
        // The lambda makes every country lookup return VA, a country without avatars of its own.
        CountryProvider.provider = () -> "VA";
        try {
            UserContestant.setUserAvatarPicRegion("fr");
            assertEquals("fr", UserContestant.getUserAvatarPicRegion());
            // The pick is stored in preferences under USER_AVATAR_PIC_REGION_KEY as well.
            assertEquals("fr", MatchGame.getPreferences().getString("USER_AVATAR_PIC_REGION_KEY"));
        } finally {
            // Restores the original provider so later tests in the same JVM use it.
            CountryProvider.provider = country;
        }
    }
}
