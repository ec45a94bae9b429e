/*
 * Info popup for the running marathon. Its constructor picks one of two style configs from
 * MarathonHandler.contest.variant (0 = hyper), so a contest must exist when the popup is created.
 * Each style fills the PopupConfig fields with its own text and icon keys plus shared colours and
 * spacing. Each style also builds a screen-wide header with the variant's title and an exit button
 * that dismisses the dialog through CloseAction.
 */
package app.marathon;

import app.input.Assets;
import app.input.LabelFactory;

import app.bridge.GameConstants;

import app.effects5.ActorUtils;

import app.game.ui.AtlasImage;

import app.popup.InfoPopup;

import game.ui.widgets.PopupWidget;

import marathon.MarathonHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class MarathonInfoPopup extends InfoPopup {
	public MarathonInfoPopup() {
		super(MarathonHandler.contest.variant == 0 ? new HyperInfoStyle() : new LightningInfoStyle());
	}

	@Override
	public TextureRegion getBackgroundRegion() {
		return Assets.getAtlas("marathon_atlas").findRegion("marathon_background");
	}

	public static final class HyperInfoStyle extends PopupConfig {
		public HyperInfoStyle() {
			this.atlas = Assets.getAtlas("marathon_atlas");
			this.titleText = "hyper_marathon_info_popup_activate";
			this.subtitleText = "hyper_gems";
			this.firstLineText = "hyper_marathon_info_popup_collect";
			this.secondLineText = "hyper_players_window";
			this.thirdLineText = "marathon_info_popup_win";
			this.firstLineKey = "hyper_pile";
			this.secondLineKey = "hyper_arrow_pointer";
			this.firstLineColor = GameConstants.creamColor;
			this.secondLineColor = GameConstants.creamColor;
			this.titleColor = GameConstants.creamColor;
			// Spacing is the same in both styles; they differ only in keys.
			this.gapX = 200;
			this.gapY = 20;
		}

		/**
		 * Header row as wide as the screen, with height equal to the title's. The title is centred
		 * horizontally, and the exit button is right-aligned (align 16) 10 px from the screen edge
		 * and centred on the title's vertical centre.
		 */
		public final PopupWidget createContent(final InfoPopup dialog) {
			PopupWidget root = new PopupWidget(2);
			Actor title = LabelFactory.createLocalizedLayer("hyper_marathon_popup_title", GameConstants.creamColor, "PopupAbs");
			Actor exitBtn = new AtlasImage(this.atlas, "exit_btn");

			// Clicking the exit button dismisses the dialog passed in.
			ActorUtils.setClickAction(exitBtn, new CloseAction(dialog, 0));
			title.setX(Assets.getScreenWidth() / 2.0F, 1);
			exitBtn.setPosition(Assets.getScreenWidth() - 10.0F, title.getY(1), 16);
			root.addActor(title);
			root.addActor(exitBtn);
			root.setSize(Assets.getScreenWidth(), title.getHeight());
			return root;
		}
	}

	public static final class LightningInfoStyle extends PopupConfig {
		public LightningInfoStyle() {
			this.atlas = Assets.getAtlas("marathon_atlas");
			this.titleText = "lightning_marathon_info_popup_activate";
			this.subtitleText = "lighting_gems";
			this.firstLineText = "lightning_marathon_info_popup_collect";
			this.secondLineText = "lighting_players_window";
			this.thirdLineText = "marathon_info_popup_win";
			this.firstLineKey = "lighting_pile";
			this.secondLineKey = "hyper_arrow_pointer";
			this.firstLineColor = GameConstants.creamColor;
			this.secondLineColor = GameConstants.creamColor;
			this.titleColor = GameConstants.creamColor;
			this.gapX = 200;
			this.gapY = 20;
		}
		/**
		 * Same layout as the hyper header, except that the exit button sits 5 px from the right
		 * edge.
		 */
		public final PopupWidget createContent(final InfoPopup dialog) {
			PopupWidget root = new PopupWidget(2);
			Actor title = LabelFactory.createLocalizedLayer("lightning_marathon_popup_title", GameConstants.creamColor, "PopupAbs");
			Actor exitBtn = new AtlasImage(this.atlas, "exit_btn");

			ActorUtils.setClickAction(exitBtn, new CloseAction(dialog, 1));
			title.setX(Assets.getScreenWidth() / 2.0F, 1);
			exitBtn.setPosition(Assets.getScreenWidth() - 5.0F, title.getY(1), 16);
			root.addActor(title);
			root.addActor(exitBtn);
			root.setSize(Assets.getScreenWidth(), title.getHeight());
			return root;
		}
	}
}
