/*
 * Click handler for a settings or pause icon that branches on mode. Modes 1 and 4 toggle sound,
 * modes 2 and 5 toggle music and mode 3 toggles hints; each writes the new value and swaps the
 * icon to match. Mode 0 shows the booster reward preview over the first popup. Any other mode
 * disables the rate button, opens a store URI and removes the icon.
 */
package app.marathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import popups.PopupManager;

import app.popup.PausePopup;
import app.popup.SettingsPopup;

import app.game.ui.AtlasImage;
import app.game.ui.RewardPopup;

import app.bridge.GameConstants;

import app.assets.MusicManager;

import marathon.MarathonContest;

import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

public final class SettingsToggleAction implements Runnable {
	public final int mode;
	public final AtlasImage target;

	public SettingsToggleAction(AtlasImage icon, int mode) {
		this.mode = mode;
		target = icon;
	}

	public final void run() {
		String backOff = "music_off_btn", backOn = "music_on_btn";
		PlayerProgress settings;
		boolean flag;
		String textureKey;
		AtlasImage target;
		switch (mode) {
			case 0:
				target = this.target;
				RewardPopup popup = new RewardPopup(MarathonContest.boosterTypes);
				popup.alignTo(target);
				// The preview goes onto PopupManager's first popup, not onto the icon's parent.
				PopupManager.getInstance().getFirstPopup().addActor(popup);
				popup.playIntroAnimation();
				return;
			default:
				Actor source = this.target;
				settings = MatchGame.getGameData();
				// Both preference writes are flushed at once, before the URI is opened: the rate
				// button is turned off and next.rate.request is set to 1_000_001.
				settings.prefs.putBoolean("rate.button.enabled", Boolean.FALSE).flush();
				settings.prefs.putInteger("next.rate.request", 1_000_001).flush();
				Net net = Gdx.net;
				Color linkColor = GameConstants.brownColor;
				net.openURI("https://play.google.com/store/apps/details?id=com.example.game");
				// The clicked icon is removed from its parent after the URI is opened.
				source.remove();
				return;
			case 1:
				AtlasImage icon = this.target;
				int pageType = PausePopup.PAGE_TYPE;
				PlayerProgress progress = MatchGame.getGameData();
				flag = !MatchGame.getGameData().isSoundEnabled();
				progress.prefs.putBoolean("sound.enabled", flag).flush();
				// The texture is chosen by reading the setting back after the write, so the icon
				// shows the stored state.
				textureKey = MatchGame.getGameData().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn";
				icon.setDrawable(MatchGame.getRegionDrawable("popups_atlas", textureKey));
				return;
			case 2:
				target = this.target;
				int musicPageType = PausePopup.PAGE_TYPE;
				settings = MatchGame.getGameData();
				flag = !MatchGame.getGameData().isMusicEnabled();
				settings.prefs.putBoolean("music.enabled", flag).flush();
				target.setDrawable(MatchGame.getRegionDrawable("popups_atlas", MatchGame.getGameData().isMusicEnabled() ? backOn : backOff));
				// Called after the music flag changes; mode 5 does the same.
				MusicManager.runInBackground();
				return;
			case 3:
				target = this.target;
				int hintsPageType = PausePopup.PAGE_TYPE;
				settings = MatchGame.getGameData();
				flag = !MatchGame.getGameData().hintsEnabled;
				// Stores the inverse, so flag.hints.off is true when hints are now disabled; the
				// in-memory hintsEnabled is updated alongside it.
				settings.setFlag("flag.hints.off", !flag);
				settings.hintsEnabled = flag;
				target.setDrawable(MatchGame.getRegionDrawable("popups_atlas", MatchGame.getGameData().hintsEnabled ? "hints_on_btn" : "hints_off_btn"));
				return;
			// Same steps as mode 1.
			case 4:
				target = this.target;
				int soundKind = SettingsPopup.defaultKind;
				settings = MatchGame.getGameData();
				flag = !MatchGame.getGameData().isSoundEnabled();
				settings.prefs.putBoolean("sound.enabled", flag).flush();
				target.setDrawable(MatchGame.getRegionDrawable("popups_atlas", MatchGame.getGameData().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn"));
				return;
			case 5:
				target = this.target;
				int kind = SettingsPopup.defaultKind;
				settings = MatchGame.getGameData();
				flag = !MatchGame.getGameData().isMusicEnabled();
				settings.prefs.putBoolean("music.enabled", flag).flush();
				// Same result as mode 2, with the condition written inverted.
				target.setDrawable(MatchGame.getRegionDrawable("popups_atlas", !MatchGame.getGameData().isMusicEnabled() ? "music_off_btn" : backOn));
				MusicManager.runInBackground();
				return;
		}
	}
}
