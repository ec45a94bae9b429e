/*
 * Gathers several unrelated steps into one Runnable that holds four untyped arguments and a kind.
 * run switches on kind and casts a to d to the types that step expects, so pairing a kind with the
 * wrong arguments only fails, with a ClassCastException, when the step runs. Every kind other than
 * 6 and 7 takes the default branch. That branch loops on the calling thread until the thread is
 * interrupted, so it needs a thread of its own.
 */
package com.applovin.impl.adview;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Random;

import app.boost.BoostItemBase;
import app.bridge.InventoryTracker;
import app.input.EmulatorDetector;
import app.popup.DeferredAction3;
import app.shop.BoosterPackCatalog.BoosterPack;
import app.shop3.ItemOfferCard;
import game.powerup.PowerupGuide;
import popups.PopupManager;

/**
 * One Runnable for several steps on four arguments; kind picks the step and the types a to d are
 * cast to.
 */
public final class i0_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public i0_2(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // 6, a booster pack bought from the in-game offer card: the card closes, the pack is
            // granted and the boost starts at once.
            case 6: {
                BoostItemBase item = (BoostItemBase) a;
                BoosterPack pack = (BoosterPack) b;
                ItemOfferCard card = (ItemOfferCard) c;
                String id = (String) d;
                PopupManager.getInstance().remove(card);
                InventoryTracker.grantPurchase(pack);
                item.reset();
                PowerupGuide.showGuide(id, false);
                break;
            }
            // 7, LevelScreen2.animatePanels: the play and area buttons show, then onDone runs.
            case 7:
                ((Actor) b).setVisible(true);
                ((Actor) c).setVisible(true);
                // onDone is optional. A null d leaves the two buttons shown with nothing more to
                // run.
                if (d != null) {
                    ((Runnable) d).run();
                }
                break;
            // 8, the EmulatorDetector's polling thread: every 1 to 3 s, while the game is not
            // paused, an emulator model is reported once per check; DeferredAction3 25 ends the
            // check on the UI thread.
            default: {
                EmulatorDetector detector = (EmulatorDetector) a;
                AndroidLauncher launcher = (AndroidLauncher) b;
                Random random = (Random) c;
                String model = (String) d;
                // Interrupting the thread ends polling by either path. The flag is tested here
                // each round, and Thread.sleep clears the flag when it throws, which is why the
                // catch returns instead of relying on this test.
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // nextInt(2000) returns 0 to 1999, so each pause is from 1000 ms to 2999
                        // ms; a draw of 1500, for example, gives 2.5 s.
                        Thread.sleep(1000 + random.nextInt(2000));
                    } catch (InterruptedException e) {
                        return;
                    }
                    // A paused game or a device not detected as an emulator skips the round
                    // without touching emulatorFlag, so a report can still happen in a later
                    // round.
                    if (detector.paused || !detector.isEmulator) {
                        continue;
                    }
                    // The test and the set of emulatorFlag happen under one lock on the detector,
                    // so if several threads run this check, only one logs and posts the deferred
                    // action. The flag stays set, so every later round continues here until some
                    // other code clears it.
                    synchronized (detector) {
                        if (detector.emulatorFlag) {
                            continue;
                        }
                        detector.emulatorFlag = Boolean.TRUE;
                    }
                    Analytics.instance.logMessage("emulator " + model);
                    // The analytics message is sent from this polling thread, while
                    // DeferredAction3 runs on the launcher's UI thread through runOnUiThread.
                    launcher.runOnUiThread(new DeferredAction3(detector, 25));
                }
                break;
            }
        }
    }
}
