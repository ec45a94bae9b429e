/*
 * Lays out the main menu's header and footer: a top strip with an avatar frame, coin counter and
 * gold tickets counter in one row, and a bottom bar with settings, levels, and a home or
 * leaderboard button. Each panel and its parts are registered under string keys in the inherited
 * children map as well as added to the scene. The upper panel is pinned under the screen top, and
 * the bottom bar hangs below the height that computeBottomY returns. reset slides the bottom bar
 * back to that height, and BottomPanel.reset re-applies the button layout and visibility.
 */
package ui.menu;

import app.bonus.AvatarFrameActor;
import app.bonus.CoinCounter;
import app.bonus.GoldTicketsCounter;
import app.bonus.HomeButton;
import app.bonus.LeaderboardButton;
import app.bonus.LivesCounter;
import app.bonus.SettingsButton;
import app.bonus.WorldButton;
import app.bridge.GameConstants;
import app.effects5.PulseGroup;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;

import game.ui.widgets.ChildrenGroup;

import slider.WindowSlider;

public final class MetaMenu extends ChildrenGroup {
    /**
     * Holds the same key that the constructor uses to register the upper panel.
     */
    public static String defaultPanelKey = "UPPER_PANEL";
    public UpperPanel upperPanel = new UpperPanel();
    public BottomPanel bottomPanel;

    public MetaMenu() {
        super();
        // The bottom panel is added before the upper one, so the upper panel draws over it where
        // they overlap.
        this.addActor(this.bottomPanel = new BottomPanel());
        this.addActor(this.upperPanel);
        this.children.put("UPPER_PANEL", this.upperPanel);
        this.children.put("BOTTOM_PANEL", this.bottomPanel);
        float centerX = 480 / 2.0f;
        // Align 4 (bottom) centres the panel on x = 240, half the 480-wide layout. Its bottom edge
        // is set 74 units below the 800-high top, adjusted by the vertical offset and the bottom
        // inset.
        this.upperPanel.setPosition(centerX, Assets.getOffsetY() + 800 - ScreenMetrics.getBottomInset() - 74.0f, 4);
        // Align 10 (top and left) puts the panel's top edge at computeBottomY(), with its left
        // edge half its width left of centre.
        this.bottomPanel.setPosition(centerX - this.bottomPanel.getWidth() / 2.0f, computeBottomY(), 10);
    }

    /**
     * Gives the y of the bottom bar's top edge: 95 above the shifted screen bottom, plus the
     * scaled side inset only while ads are shown. For example, with offset 0, top inset 0 and side
     * inset 50, this is 145 with ads and 95 without.
     */
    public static float computeBottomY() {
        float y = -Assets.getOffsetY() + ScreenMetrics.getTopInset();
        float sideInset = ScreenMetrics.getScaledSideInset();
        return (!MatchGame.getGameData().adsFree ? y + sideInset : y) + 95.0f;
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        // Labels created with the "main_meta_menu" key, such as the ticket count label, are passed
        // to ShaderLabel.drawGroup after the children are drawn.
        super.draw(batch, alpha);
        ShaderLabel.drawGroup(batch, "main_meta_menu");
    }

    @Override
    public final void reset() {
        super.reset();
        // moveTo places the bottom-left corner, so subtracting the height lands the top edge at
        // computeBottomY() again within 0.1 s. The ad state is read afresh each time.
        this.bottomPanel.addAction(Actions.moveTo(this.bottomPanel.getX(), computeBottomY() - this.bottomPanel.getHeight(), 0.1f));
    }

    public static final class UpperPanel extends ChildrenGroup {
        /**
         * Gap between the panel's top and the top of the tallest item in the row; 83 in total.
         */
        public static float topOffset = 73.0f + 10.0f;

        public UpperPanel() {
            super();
            this.setTransform(false);
            Actor background = new AtlasImage(Assets.atlas, "upper_panel");
            Actor moneyItem = new CoinCounter("main_meta_menu");
            GoldTicketsCounter ticketItem = new GoldTicketsCounter();
            ShaderLabel countLabel = LabelFactory.createLayer("0", MatchGame.getStringRaw("money_count_upper_panel"), GameConstants.brownColor, "main_meta_menu");
            // Align 1 centres the new label on the centre of the counter's original label.
            countLabel.setPosition(ticketItem.item.getX(1), ticketItem.item.getY(1), 1);
            countLabel.setAlignment(1);
            // Swap the counter's own label for a shader label at the same spot
            ticketItem.item.getParent().addActorAfter(ticketItem.item, countLabel);
            ticketItem.item.remove();
            ticketItem.item = countLabel;
            Actor profileButton = new AvatarFrameActor();
            LivesCounter lives = new LivesCounter();
            new PulseGroup(lives, 0.1, -0.1);
            // The panel takes its size from the background, and the row maths below depends on
            // that size.
            this.setSize(background.getWidth(), background.getHeight());
            this.children.put("upper_panel", background);
            this.addActor(background);
            this.children.put("money_item", moneyItem);
            this.children.put("profile_btn", profileButton);
            this.addActor(profileButton);
            // The three items share a 450-wide strip centred in the background, and what is left
            // over is split into fifths. For example, with a background of 470 and items 100 wide
            // each, freeSpace is 150, spacing is 30 and sidePadding is 10. The items then start at
            // 40, 170 and 300, leaving 70 on the right.
            float freeSpace = 450.0f - moneyItem.getWidth() - profileButton.getWidth() - ticketItem.getWidth();
            float sidePadding = (background.getWidth() - 450.0f) / 2.0f;
            float spacing = freeSpace / 5.0f;
            // The panel still sits at the origin here, so getTop() is its height. Align 8 below
            // makes rowY the vertical centre of every item.
            float rowY = this.getTop() - topOffset - Math.max(moneyItem.getHeight(), Math.max(ticketItem.getHeight(), profileButton.getHeight())) / 2.0f;
            profileButton.setPosition(sidePadding + spacing, rowY, 8);
            moneyItem.setPosition(profileButton.getRight() + spacing, rowY, 8);
            ticketItem.setPosition(moneyItem.getRight() + spacing, rowY, 8);
            this.addActor(moneyItem);
            this.children.put("ticket_item", ticketItem);
            this.addActor(ticketItem);
        }
    }

    public static final class BottomPanel extends ChildrenGroup {
        public SettingsButton settingsButton;
        public HomeButton homeButton;
        public LeaderboardButton leaderboardButton;
        public WorldButton levelsButton;

        public BottomPanel() {
            super();
            this.setTransform(false);
            Actor background = new AtlasImage(Assets.atlas, "bottom_panel");
            this.settingsButton = new SettingsButton();
            this.homeButton = new HomeButton();
            this.leaderboardButton = new LeaderboardButton();
            this.levelsButton = new WorldButton();
            this.setSize(background.getWidth(), background.getHeight());
            this.children.put("bottom_panel", background);
            this.children.put("home", this.homeButton);
            this.children.put("leaderboard", this.leaderboardButton);
            this.children.put("settings", this.settingsButton);
            this.children.put("levels_world", this.levelsButton);
            // Every button is centred (align 1) on a row 47.5 below the bar's top.
            float exitBuition = this.getHeight() - 47.5f;
            // The leaderboard and home buttons share one slot on the right, and the visibility
            // check below shows only one of them.
            this.leaderboardButton.setPosition(this.getWidth() - this.leaderboardButton.getWidth() - 15.0f, exitBuition, 1);
            this.homeButton.setPosition(this.getWidth() - this.homeButton.getWidth() - 15.0f, exitBuition, 1);
            this.settingsButton.setPosition(105.0f, exitBuition, 1);
            // The levels button is centred between the settings button's right edge and the home
            // button's left edge. For example, a right edge of 145 and a left edge of 300 give a
            // centre of 222.5.
            this.levelsButton.setPosition((this.homeButton.getX() + this.settingsButton.getRight()) / 2.0f, exitBuition, 1);
            this.addActor(background);
            this.addActor(this.leaderboardButton);
            this.addActor(this.homeButton);
            this.addActor(this.settingsButton);
            this.addActor(this.levelsButton);
            // While a window slide is active, the leaderboard button takes the slot; otherwise the
            // home button does.
            if (WindowSlider.isWindowSlideActive()) {
                this.homeButton.setVisible(false);
                this.leaderboardButton.setVisible(true);
            } else {
                this.homeButton.setVisible(true);
                this.leaderboardButton.setVisible(false);
            }
        }

        @Override
        public final void reset() {
            float exitBuition = this.getHeight() - 47.5f;
            this.leaderboardButton.setPosition(this.getWidth() - this.leaderboardButton.getWidth() - 15.0f, exitBuition, 1);
            this.homeButton.setPosition(this.getWidth() - this.homeButton.getWidth() - 15.0f, exitBuition, 1);
            if (WindowSlider.isWindowSlideActive()) {
                this.homeButton.setVisible(false);
                this.leaderboardButton.setVisible(true);
            } else {
                this.homeButton.setVisible(true);
                this.leaderboardButton.setVisible(false);
            }
            this.settingsButton.setPosition(105.0f, exitBuition, 1);
        }
    }
}
