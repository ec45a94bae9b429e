/*
 * Applies the server's reply to a compensation claim to the local game. A 200 reply is read as
 * text on the network callback thread and then processed in a runnable posted to the render
 * thread; any other status, a failure or a cancellation posts
 * DeferredAction2.COMPENSATION_RESPONSE_FAILED instead. Each entry with an "_id" that is not yet
 * stored may turn on ads-free, rebuild level progress and change inventory, and its id is then
 * saved to preferences. CompensationRequests.deleteCompensations finally receives a
 * DelayedStartTask carrying whether anything was applied.
 */
package app.popup;

import app.input.CompensationRequests;
import app.bridge.InventoryTracker;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;

public final class CompensationResponseListener implements Net.HttpResponseListener {

    public final UpdatesPopup popup;

    public CompensationResponseListener(UpdatesPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse response) {
        int statusCode = response.getStatus().getStatusCode();
        if (statusCode == 200) {
            // The body is read here, before posting, so the runnable only captures the resulting
            // string.
            String out_text = response.getResultAsString();
            // The grants below change game data, levels and preferences, which the render
            // thread reads, so the response is handled there.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    JsonReader jsonReader = new JsonReader();
                    JsonValue tree = jsonReader.parse(out_text);

                    // Becomes true once any entry is applied; a response whose entries are all
                    // claimed or lack an id leaves it false.
                    boolean success = false;
                    System.out.println("stop");

                    // A response with no children means there is nothing to grant.
                    if (tree.child == null) {
                        Gdx.app.postRunnable(new DeferredAction2(DeferredAction2.COMPENSATION_RESPONSE_NO_UPDATE));
                    }
                    else {

                        for (JsonValue item = tree.child(); item != null; item = item.next) {

                            boolean claimed = false;

                            // Entries without an "_id" are skipped entirely and never count as
                            // claimed.
                            if (item.has("_id")) {
                                String itemId = item.getString("_id");

                                // Skip compensations that were already applied
                                boolean alreadyClaimed = false;
                                String[] claimedIds = CompensationRequests.getStoredIds();
                                if (claimedIds != null) {
                                    for (int i = 0; i < claimedIds.length; i++) {
                                        // Matching is exact string equality, so a stored id must
                                        // equal the server id character for character.
                                        if (claimedIds[i].equals(itemId)) {
                                            alreadyClaimed = true;
                                            break;
                                        }
                                    }
                                }

                                if (!alreadyClaimed) {

                                    boolean adsFree = false;
                                    if (item.has("adsFree")) {
                                        adsFree = item.getBoolean("adsFree");

                                        // Only a true value is applied; false never clears
                                        // ads-free.
                                        if (adsFree) {
                                            MatchGame.getGameData().setAdsFree(adsFree);
                                        }
                                    }

                                    if (item.has("currentCumulativeLevel")) {
                                        int cumulativeLevel = item.getInt("currentCumulativeLevel");

                                        // Progress is rebuilt only when the server level is past
                                        // the local maximum. Levels 1 to getTotalLevels() - 1 are
                                        // first saved as empty entries, then levels 1 to
                                        // cumulativeLevel - 1 are each completed with 3 and 50000;
                                        // a server value of 12 against a local maximum of 5
                                        // completes levels 1 through 11.
                                        if (cumulativeLevel > MatchGame.getGameData().getMaxLevel()) {
                                            for (int i = 1; i < MatchGame.getGameInfo().getTotalLevels(); i++) {
                                                MatchGame.getGameData().setCurrentLevel(i);
                                                MatchGame.getLevelDataInstance().saveEntry(i, (byte) 0, 0);
                                            }
                                            for (int i = 1; i < cumulativeLevel; i++) {
                                                MatchGame.getGameData().setCurrentLevel(i);
                                                MatchGame.getGameData().onLevelCompleted(3, 50000);
                                            }
                                            // Read after both loops, so it reflects any change
                                            // they made to the maximum level.
                                            app.booster.PopupManager.nextLevel = MatchGame.getGameData().getMaxLevel();
                                        }
                                    }

                                    // getChild gives the first member of the "inventory" object,
                                    // or null when it is absent, so the loop walks each named
                                    // amount and sends its key and integer value to
                                    // InventoryTracker as an update.
                                    for (JsonValue invSnap = item.getChild("inventory"); invSnap != null; invSnap = invSnap.next) {
                                        String string = invSnap.name;
                                        InventoryTracker.changeItem(invSnap.asInt(), ItemTransactionEvent.Placement.update, string);
                                    }


                                    String compensationId = item.getString("_id");
                                    //Add to compensation id's

                                    //Check if there's anything to append to
                                    if (MatchGame.getPreferences().contains("CompensationManager_DATA_KEY")) {

                                        String compensationString = MatchGame.getPreferences().getString("CompensationManager_DATA_KEY");
                                        MatchGame.getPreferences().putString("CompensationManager_DATA_KEY", compensationString + "," + compensationId).flush();
                                    } else {
                                        MatchGame.getPreferences().putString("CompensationManager_DATA_KEY", compensationId).flush();
                                    }

                                    claimed = true;
                                }
                            }

                            success = success || claimed;
                        }


                        // Runs for any non-empty response, whether or not anything was applied;
                        // the flag tells the task which case occurred.
                        CompensationRequests.deleteCompensations(new DelayedStartTask(success, 0));
                    }
                }
            });
        }
        else {
            // Non-200 statuses share the failure path; the null throwable is ignored there.
            failed(null);
        }
    }

    @Override
    public final void failed(Throwable t) {
        // Every failure, whatever the throwable, ends on the render thread with the failed status
        // popup.
        Gdx.app.postRunnable(new DeferredAction2(DeferredAction2.COMPENSATION_RESPONSE_FAILED));
    }

    @Override
    public final void cancelled() {
        // A cancelled request is treated the same as a failed one.
        failed(null);
    }
}
