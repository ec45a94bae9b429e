/*
 * Handles the profile editor's actions, chosen by kind: saving the edited name and avatar (0),
 * showing the confirm button (1), or showing the cancel button (any other kind). Saving checks the
 * name against the blocked patterns in profileData when that data is loaded. It stores the
 * accepted name and the first selected avatar, then closes the popup and runs its onClose
 * callback.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import app.shop2.TextAlert;
import com.zentafen.three.game.MatchGame;
import popups.PopupManager;

import java.util.regex.Pattern;

public final class NameEditAction implements Runnable {
    public final int kind;
    public final EditProfilePopup target;

    public NameEditAction(EditProfilePopup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EditProfilePopup popup = this.target;
                // While the pattern data is not loaded, each run only counts up selectedIndex and
                // returns. From 0 it takes three runs to reach 3; the fourth run goes on to save
                // with the pattern check skipped.
                if (!popup.profileData.loaded) {
                    int attempts = popup.selectedIndex;
                    if (attempts != 3) {
                        popup.selectedIndex = attempts + 1;
                        return;
                    }
                }
                String name = popup.nameField.getText();
                // Execution reaches this point with selectedIndex other than 3 only when the data
                // is loaded, so the pattern loop below does run in that case.
                if (popup.selectedIndex != 3) {
                    // the name is accepted only if it matches none of the blocked patterns
                    int accepted;
                    check: {
                        if (popup.profileData.loaded) {
                            Pattern[] patterns = popup.profileData.patterns;
                            int length = patterns.length;
                            int index = 0;
                            while (true) {
                                if (index >= length) {
                                    accepted = 1;
                                    break check;
                                }
                                // matches() needs the whole name to fit the pattern; a pattern
                                // matching only part of the name does not block it.
                                if (patterns[index].matcher(name).matches()) {
                                    break;
                                }
                                index++;
                            }
                        }
                        accepted = 0;
                    }
                    if (accepted == 0) {
                        new TextAlert("edit_profile_popup_inappropriate_name_alert");
                        return;
                    }
                }

                if (name != null) {
                    MatchGame.getPreferences().putString("USER_NAME_PREF_KEY", name).flush();
                    MatchGame.getGameData().setFlag("UserName_USER_CHANGE_NAME_FLAG", true);
                }

                // Only the first selected item is used. Its regionIndex must be a valid index into
                // FakeContestant.REGIONS.
                for (EditProfilePopup.AvatarItem item : popup.avatarItems) {
                    if (item.selected) {
                        UserContestant.setUserAvatarPicRegion(FakeContestant.REGIONS[item.regionIndex]);
                        break;
                    }
                }

                popup.sessionStarted = true;
                Gdx.input.setOnscreenKeyboardVisible(false);
                // The popup is removed before onClose runs, so the callback sees the popup already
                // gone.
                PopupManager.getInstance().remove(popup);
                Runnable onClose = popup.onClose;
                if (onClose != null) {
                    onClose.run();
                }

                return;
            case 1:
                EditProfilePopup confirmPopup = this.target;
                // Swaps the visible button and records validity. Kind 1 and the default branch are
                // exact mirrors of each other.
                confirmPopup.content.removeActor(confirmPopup.cancelButton);
                confirmPopup.content.addActor(confirmPopup.confirmButton);
                confirmPopup.nameValid = true;
                return;
            default:
                EditProfilePopup cancelPopup = this.target;
                cancelPopup.content.removeActor(cancelPopup.confirmButton);
                cancelPopup.content.addActor(cancelPopup.cancelButton);
                cancelPopup.nameValid = false;
        }
    }
}
