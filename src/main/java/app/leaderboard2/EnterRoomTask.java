/*
 * Runs either the entry step or the booster-charging step for one tournament room card, chosen by
 * the type passed in. The entry step checks the card's fee against held tokens and whether the
 * tournament is finished, then opens or reuses the matchmaking screen, resets its state and
 * animation, and stores a second task of the other type as that screen's onReady callback. That
 * second task charges each booster the card's selection marks active and records it in
 * LevelStats.pendingEvents, which the entry step clears first.
 */
package app.leaderboard2;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import app.bridge.InventoryTracker;
import app.input.Assets;
import app.input.CallbackHolder;
import app.loading.MatchmakingScreen;
import physics.Physics;
import app.progress.LevelStats;
import app.room.PvpTournamentHandler;
import app.room.RoomClient;
import app.room.RoomParams;

import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.velnedex.vanEvents.ItemTransactionEvent;

import game.rivals.RivalManager;

import java.util.HashMap;

import popups.PopupManager;
import popups.SpecialOfferPopup;

import ui.popup.TitledPopup;

public final class EnterRoomTask implements Runnable {
    /**
     * 0 picks the entry step; any other value picks booster charging.
     */
    public final int type;
    public final TournamentRoomCard room;
    public EnterRoomTask(final TournamentRoomCard room, final int n) {
        super();
        this.type = n;
        this.room = room;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final TournamentRoomCard card = this.room;
                final int itemCount = InventoryTracker.getItemCount("TOKENS_ID");
                // The fee is the same baseReward the card prints as its entry fee.
                final int baseReward = RivalManager.getInstance().baseReward(card.roomType);
                // Cleared before the early returns so events from an earlier entry never remain;
                // booster charging refills it later.
                LevelStats.pendingEvents.clear();
                if (PvpTournamentHandler.isFinished()) {
                    return;
                }
                // Example: 150 tokens against a fee of 200 shows the offer popup and leaves the
                // screen as it was.
                if (itemCount < baseReward) {
                    PopupManager.getInstance().push(new SpecialOfferPopup());
                    return;
                }
                RivalManager.getInstance().lastRank = card.roomType;
                // Falls back to the default so isAllowed below is never called on null.
                if (CallbackHolder.listener == null) {
                    CallbackHolder.listener = CallbackHolder.defaultListener;
                }
                if (CallbackHolder.listener.isAllowed()) {
                    // The first entry creates the screen and calls changeScreen; later entries
                    // reuse the instance with setScreen, which is why each flag below is reset
                    // every time.
                    if (MatchmakingScreen.instance == null) {
                        MatchmakingScreen.instance = new MatchmakingScreen();
                        MatchGame.instance.changeScreen(MatchmakingScreen.instance);
                    }
                    else {
                        MatchGame.instance.setScreen(MatchmakingScreen.instance);
                    }
                    MatchmakingScreen.instance.started = false;
                    MatchmakingScreen.instance.readyToPlay = false;
                    MatchmakingScreen.instance.difficultyLoaded = false;
                    MatchmakingScreen.instance.elapsed = 0.0f;
                    MatchmakingScreen.instance.countdown = 0.0f;
                    MatchmakingScreen.instance.avatarCPlaced = false;
                    MatchmakingScreen.instance.avatarAPlaced = false;
                    MatchmakingScreen.instance.avatarsAssigned = false;
                    MatchmakingScreen.instance.worldId = 1;
                    MatchmakingScreen.instance.roomClient = new RoomClient(new RoomParams("planet_casino_pvp_multiplayer_v=3.0.2.pvp", true, 4000, 3, 2400000, 30000));
                    MatchmakingScreen.instance.opponentSlots = new HashMap<>();
                    // Clearing tracks and returning to setup pose before swapping the avatar and
                    // queuing tracks 0 to 2 restarts the intro animation from a clean state.
                    MatchmakingScreen.instance.hud.controller.clearTracks();
                    MatchmakingScreen.instance.hud.model.setToSetupPose();
                    Assets.setSlotRegion(MatchmakingScreen.instance.hud.model, "avatar_b", Assets.gameAtlas.findRegion(UserContestant.getUserAvatarPicRegion()), Scaling.fill);
                    MatchmakingScreen.instance.hud.createEntry(0, "VS_main_idle", true);
                    MatchmakingScreen.instance.hud.createEntry(1, "red_loading_on", true);
                    MatchmakingScreen.instance.hud.createEntry(2, "green_loading_on", true);
                    // Boosters are not charged here; they are charged only if the screen later
                    // runs this callback.
                    MatchmakingScreen.instance.onReady = new EnterRoomTask(card, 1);
                    return;
                }
                PopupManager.getInstance().replaceTop(new TitledPopup("disconnected"));
                return;
            }

            default: {
                // spend the boosters selected for this room
                final TournamentRoomCard card = this.room;
                final String[] boosterIds = {"HYPER_ID", "DYNAMITE_ID", "LIGHTENING_ID"};
                for (int i = 0, length = boosterIds.length; i < length; ++i) {
                    final String s = boosterIds[i];
                    if (card.selection.isBoosterActive(s)) {
                        LevelStats.pendingEvents.add(Physics.boosterId(s));
                        InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.in_game_play, s);
                    }
                }
            }
        }
    }
}
