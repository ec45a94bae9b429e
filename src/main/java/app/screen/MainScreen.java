/*
 * Builds the main menu. It scales a background to cover the screen, stores the first-play time in
 * preferences once, and adds a header with the planet image, the play button and a rate button in
 * a 480x800 layout. It then grants starter items whose unlock flags are not yet set. On show,
 * popups are routed to this screen's stage root, and back opens an exit popup only when no popup
 * is already showing.
 */
package app.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import app.input.Assets;
import app.input.ScreenMetrics;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.bonus.PlayButtonGroup;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledImageGroup;
import app.marathon.SettingsToggleAction;
import app.effects5.ActorUtils;
import app.popup.ExitSessionPopup;
import popups.PopupManager;

public final class MainScreen extends BaseScreen2 {
    @Override
    public final void buildContent() {
        Texture bgTexture = MatchGame.loadTexture("main_bg.jpg");
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        bgTexture.setFilter(linear, linear);
        Image bgImage = new Image(bgTexture);

        // The background is only enlarged, first to the screen height and then, from the enlarged
        // size, to the screen width, so it covers both sides without shrinking.
        float scaleY = Assets.getScreenHeight() / bgImage.getHeight();
        if (scaleY > 1.0F) {
            bgImage.setSize(bgImage.getWidth() * scaleY, bgImage.getHeight() * scaleY);
        }

        float scaleX = Assets.getScreenWidth() / bgImage.getWidth();
        if (scaleX > 1.0F) {
            bgImage.setSize(bgImage.getWidth() * scaleX, bgImage.getHeight() * scaleX);
        }

        bgImage.setX(GameConstants.worldHeight / 2.0F - bgImage.getWidth() / 2.0F);
        bgImage.setY(GameConstants.worldWidth / 2.0F - bgImage.getHeight() / 2.0F);
        addToStage(bgImage);

        PlayerProgress progress = MatchGame.getGameData();
        // The timestamp is written only when the key is missing, so later launches keep the first
        // value; flush persists the preferences.
        if (!progress.prefs.contains("first.play.date")) {
            progress.firstPlayDate = System.currentTimeMillis();
            progress.prefs.putLong("first.play.date", progress.firstPlayDate).flush();
        }

        Group header = new Group();
        header.setTransform(false);
        Texture planetTexture = MatchGame.getTexture("jewels_planet");
        planetTexture.setFilter(linear, linear);
        Actor planetIcon = new ScaledImageGroup(new TextureRegion(planetTexture), 0.67F);
        // The icon is centred on x 240 with its top 80 units below the layout top at 800.
        float iconX = 240 - planetIcon.getWidth() / 2.0F;
        float iconY = 800 - 80.0F - planetIcon.getHeight();
        planetIcon.setPosition(iconX, iconY);
        header.addActor(planetIcon);

        Actor playBtn = new PlayButtonGroup();
        float btnX = 240 - playBtn.getWidth() / 2.0F;
        // The play button sits 100 units below the bottom of the icon.
        float btnY = planetIcon.getY() - playBtn.getHeight() - 100.0F;
        playBtn.setPosition(btnX, btnY);
        header.addActor(playBtn);

        AtlasImage rateBtn;
        // The rate button uses the local atlas when it is loaded and otherwise the main atlas,
        // looking up a region named by the translated key.
        if (Assets.localAtlas != null) {
            String label = MatchGame.translateKey("entrance_rate_btn");
            rateBtn = new AtlasImage(Assets.localAtlas, label);
        } else {
            String label = MatchGame.translateKey("entrance_rate_btn");
            rateBtn = new AtlasImage(Assets.mainAtlas, label);
        }
        ActorUtils.setClickAction(rateBtn, new SettingsToggleAction(rateBtn, 6));

        // The button's right edge sits 20 units inside the 480 edge; its y starts at the negated Y
        // offset and adds the top inset, the scaled side inset and 20.
        float rateX = 480 - rateBtn.getWidth() - 20.0F;
        float rateY = -Assets.getOffsetY();
        float topInset = ScreenMetrics.getTopInset();
        rateY += topInset;
        float scaledInset = ScreenMetrics.getScaledSideInset();
        rateY += scaledInset;
        rateY += 20.0F;
        rateBtn.setPosition(rateX, rateY);
        header.addActor(rateBtn);
        Assets.refresh();
        addToStage(header);

        int maxLevel = MatchGame.getGameData().getMaxLevel();

        // Each of these four items is unlocked and given 4 units only while its unlock flag is
        // unset, so the grant runs once per item.
        if (maxLevel >= 0 && !InventoryTracker.isItemUnlocked("ARROW_ID")) {
            InventoryTracker.unlockItem("ARROW_ID");
            InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "ARROW_ID");
        }
        if (maxLevel >= 0 && !InventoryTracker.isItemUnlocked("HAMMER_ID")) {
            InventoryTracker.unlockItem("HAMMER_ID");
            InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "HAMMER_ID");
        }
        if (maxLevel >= 0 && !InventoryTracker.isItemUnlocked("ROCKET_ID")) {
            InventoryTracker.unlockItem("ROCKET_ID");
            InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "ROCKET_ID");
        }
        if (maxLevel >= 0 && !InventoryTracker.isItemUnlocked("SHUFFLE_ID")) {
            InventoryTracker.unlockItem("SHUFFLE_ID");
            InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "SHUFFLE_ID");
        }

        // The three boosters are granted as a set: if any one is still locked, all three are
        // unlocked and each receives 3 units, including any already unlocked.
        boolean boostersGranted = InventoryTracker.isItemUnlocked("DYNAMITE_ID")
                && InventoryTracker.isItemUnlocked("LIGHTENING_ID")
                && InventoryTracker.isItemUnlocked("HYPER_ID");

        if (MatchGame.getGameData().getMaxLevel() >= 0 && !boostersGranted) {
            InventoryTracker.unlockItem("DYNAMITE_ID");
            InventoryTracker.unlockItem("LIGHTENING_ID");
            InventoryTracker.unlockItem("HYPER_ID");
            ItemTransactionEvent.Placement grantPlacement = ItemTransactionEvent.Placement.game_start;
            InventoryTracker.changeItem(3, grantPlacement, "DYNAMITE_ID");
            InventoryTracker.changeItem(3, grantPlacement, "LIGHTENING_ID");
            InventoryTracker.changeItem(3, grantPlacement, "HYPER_ID");
        }
    }

    @Override
    public final void show() {
        super.show();
        // Popups of this screen (the exit popup of handleBack) go onto its stage.
        PopupManager.setStage(this.stage.getRoot());
    }

    @Override
    public final void handleBack() {
        // Pushing only when the popup stack is empty keeps repeated back presses from stacking
        // exit popups.
        if (PopupManager.getInstance().isEmpty()) {
            PopupManager.getInstance().push(new ExitSessionPopup());
        }
    }
}
