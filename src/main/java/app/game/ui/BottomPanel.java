/*
 * Bottom game panel holding four booster slots, an optional video-reward button and, on iOS, a
 * pause button, laid out in one row over the panel background. Slot x positions are static fields
 * that every construction recomputes, so the latest panel's layout applies to all readers. Slots
 * are stored in the children map under names from idToItemName, and createItem looks them up the
 * same way. While no reward has been given, act re-checks video availability to show a hidden ad
 * button; AdWatchListener hides it and sets rewardGiven.
 */
package app.game.ui;

import androidx.core.view.inputmethod.InputCallbackDispatcher;
import app.boost.BoostItem;
import app.boost.BoostSlot;
import app.input.VideoRewardManager;
import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public final class BottomPanel extends AbstractBoostPanel {

    public static float ITEM_SIZE;
    public static float BASE_X;
    public static float ITEM_SPACING;
    public static float FIRST_X;
    public static float SECOND_X;
    public static float THIRD_X;
    public static float FOURTH_X;
    public static float PAUSE_X;
    public DiamondAdsButton adButton;
    public boolean rewardGiven;
    public float adTimer;

    public BottomPanel() {
        super();
        setTransform(false);

        // Booster slot layout depends on the platform and on whether the video reward button is shown
        BASE_X = 110f;
        // With the video button present, the first slot shifts right to make room for it. On
        // Android with video the slots sit at 210, 300, 390 and 480, with PAUSE_X at 549. On iOS
        // with video they sit at 201, 280, 359 and 438, with PAUSE_X at 507.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            ITEM_SIZE = 92f;
            FIRST_X = VideoRewardManager.videoEnabled ? BASE_X + 91.0F : BASE_X + 15f;
            ITEM_SPACING = VideoRewardManager.videoEnabled ? 79.0f : 90f;
        } else {
            ITEM_SIZE = 92f;
            FIRST_X = VideoRewardManager.videoEnabled ? BASE_X + 100.0F : BASE_X + 39f;
            ITEM_SPACING = VideoRewardManager.videoEnabled ? 90.0f : 102.0F;
        }

        SECOND_X = FIRST_X + ITEM_SPACING;
        THIRD_X = SECOND_X + ITEM_SPACING;
        FOURTH_X = THIRD_X + ITEM_SPACING;
        PAUSE_X = FOURTH_X + 69.0f;

        AtlasImage containerView = new AtlasImage("density_in_game_ui_atlas", "bottom_panel");

        BoostItem hammer = new BoostItem("HAMMER_ID");
        BoostItem arrow = new BoostItem("ARROW_ID");
        BoostItem rocket = new BoostItem("ROCKET_ID");
        BoostItem shuffle = new BoostItem("SHUFFLE_ID");
        adButton = new DiamondAdsButton();

        setSize(containerView.getWidth(), containerView.getHeight());

        // iOS slots are shrunk to 90 percent, and transform must be enabled for that scale to
        // apply when they are drawn.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            hammer.setTransform(true);
            arrow.setTransform(true);
            rocket.setTransform(true);
            shuffle.setTransform(true);
            adButton.setTransform(true);

            hammer.setScale(0.9F);
            arrow.setScale(0.9F);
            rocket.setScale(0.9F);
            shuffle.setScale(0.9F);
        }

        children.put("bottom_panel", containerView);
        children.put(idToItemName("ARROW_ID"), arrow);
        children.put(idToItemName("ROCKET_ID"), rocket);
        children.put(idToItemName("HAMMER_ID"), hammer);
        children.put(idToItemName("SHUFFLE_ID"), shuffle);
        children.put("AD_WATCH", adButton);

        // The row centre line sits half a slot below the panel top, 46 units with ITEM_SIZE 92;
        // the ad and pause buttons sit 6 units lower.
        final float y = getHeight() - ITEM_SIZE / 2f;
        arrow.setPosition(SECOND_X, y, Align.center);
        rocket.setPosition(THIRD_X, y, Align.center);
        hammer.setPosition(FIRST_X, y, Align.center);
        shuffle.setPosition(FOURTH_X, y, Align.center);

        adButton.setPosition(BASE_X, y - 6f, Align.center);

        addActor(containerView);
        addActor(arrow);
        addActor(rocket);
        addActor(hammer);
        addActor(shuffle);
        // The ad button is created and mapped in every case, but it joins the actor tree only when
        // video is enabled.
        if (VideoRewardManager.videoEnabled) {
            addActor(adButton);
        }

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {

            Actor pauseView = new PauseButton("pause_btn", new m0_2(21));
            children.put("pause_btn", pauseView);
            pauseView.setPosition(PAUSE_X, y - 6f, Align.center);
            addActor(pauseView);
        }

        // When videos are enabled but none is ready yet, the button starts hidden and a callback
        // is registered with VideoRewardManager.
        if (VideoRewardManager.videoEnabled && !VideoRewardManager.isVideoRewardAvailable()) {
            adButton.setVisible(false);
            VideoRewardManager.rewardCallback = new InputCallbackDispatcher(this, 20);
        }
    }

    /**
     * Maps a booster id to its child key; any other id yields null.
     */
    public static String idToItemName(String itemId) {
        String name = null;
        switch (itemId) {
            case "HAMMER_ID":
                name = "HAMMER";
                break;
            case "ARROW_ID":
                name = "ARROW";
                break;
            case "ROCKET_ID":
                name = "ROCKET";
                break;
            case "SHUFFLE_ID":
                name = "SHUFFLE";
                break;
        }
        return name;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The timer runs only while the button is hidden. After more than 2 seconds it resets, and
        // the button reappears if a video is ready; otherwise the next check comes another 2
        // seconds later.
        if (VideoRewardManager.videoEnabled && !this.rewardGiven) {
            if (!this.adButton.isVisible()) {
                this.adTimer += delta;
                if (this.adTimer > 2.0f) {
                    this.adTimer = 0.0f;
                    if (VideoRewardManager.isVideoRewardAvailable()) {
                        this.adButton.setVisible(true);
                    }
                }
            }
        }
    }

    @Override
    public final BoostSlot createItem(String itemId) {
        return (BoostSlot) getChild(idToItemName(itemId));
    }

    @Override
    public final void reset() {
        super.reset();
        // Starting the timer at 1.0 brings the first availability check after a reset about one
        // second sooner.
        this.adTimer = 1.0f;
        this.rewardGiven = false;
        if (VideoRewardManager.isVideoRewardAvailable()) {
            this.adButton.setVisible(true);
        } else {
            this.adButton.setVisible(false);
        }
    }
}
