/*
 * Runs in two stages that are told apart by kind. Kind 0 shows the loading screen with a kind 1
 * copy of this task. Any other kind builds a GET request for the current user's compensation and
 * hands it, with the target popup, to the loading screen as a PendingAction of kind 14.
 */
package app.popup;

import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.loading.LoadingScreen2;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.MatchGame;

public final class CompensationRequestTask implements Runnable {
	public final UpdatesPopup target;
	public final int kind;

	public CompensationRequestTask(UpdatesPopup target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
		    case 0: {
		        LoadingScreen2.showLoading(new CompensationRequestTask(target,1));
		        return;
		    }
		    default: {
		        String username = MatchGame.getGameData().getUserId();
		        Color color = GameConstants.brownColor;
		        String url = "https://server.studio.example/compensation/compensation" + "?userId=" + username + "&appId=YOUR_APP_ID";
		        Net.HttpRequest httpGet = new Net.HttpRequest("GET");
		        httpGet.setUrl(url);
		        // The libGDX timeout is in milliseconds, so the request waits at most 20 seconds.
		        httpGet.setTimeOut(20000);
		        LoadingScreen2.showLoading(new PendingAction(14, target, httpGet));
		        return;
		    }
		}
	}
}
