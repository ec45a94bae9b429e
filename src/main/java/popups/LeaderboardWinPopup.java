/*
 * Builds an end-of-contest popup: a full-screen ConfettiEffect behind the body, a ribbon title,
 * the top three contestants' avatars and names on a pedestal, and a PrizeContainer for
 * ContestManager.rewardsTier1 with a collect button. buildContent lays these out from the bottom
 * up, starting at the prizes, sizes the content from the ribbon and hands it to
 * AbstractPopup.positionPopup. The dimmer field is set by buildContent and later read by
 * onCloseStart, which fades it out over 0.3 seconds before running an ActionRunnable. draw renders
 * the popup and then the "PopupAbs" ShaderLabel group that every label here is created with.
 */
package popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.metagame.contest.UserContestant;

import app.popup.TaskPopup;
import app.confetti.ConfettiEffect;
import app.input.Assets;
import app.input.LabelFactory;
import app.game.ui.AtlasImage;
import app.widgets.NinePatchActor;
import app.leaderboard.Contest;
import app.leaderboard.ContestManager;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.slime.ActionRunnable;
import game.ui.widgets.BaseGroup;
import com.zentafen.three.game.MatchGame;

public final class LeaderboardWinPopup extends TaskPopup {
	public ConfettiEffect dimmer;
	
	public LeaderboardWinPopup() {
		super("start_popup_start_level", 3 , 3);
	}
	
	/**
	 * A blue ribbon image with the localized title fitted to 280 units of width and centered at y
	 * 153.333; the group takes the image's size.
	 */
	public static final class WinnerRibbon extends BaseGroup {
		
		public WinnerRibbon() {
			AtlasImage ribbonImage = new AtlasImage(Assets.leaderboardAtlas, "blue_ribbon");
				
			ShaderLabel winnersTitle = LabelFactory.createLocalizedLayer("leaderboard_comp_title", Color.WHITE, "PopupAbs");	
			LabelFactory.fitToWidth(winnersTitle, 280f);			
			winnersTitle.setPosition(ribbonImage.getWidth() / 2, 153.333f, Align.center);
			
			addActor(ribbonImage);
			addActor(winnersTitle);			
			setSize(ribbonImage.getWidth(), ribbonImage.getHeight());		
		}
	}
	
	/**
	 * The "COINS_ID" amount picks the large pile image and its label, and every other key in
	 * pointsByKey becomes an icon and amount pair in one row, with a collect button straddling the
	 * container's bottom edge.
	 */
	public static final class PrizeContainer extends BaseGroup {
		public static final int DEFAULT_CODE = 0;
		public RewardTable prizes;
		
		public PrizeContainer(RewardTable prises) {
			this.prizes = prises;
			
			//winner prizes container
			{
			NinePatch container9 = Assets.leaderboardAtlas.createPatch("collect_prise_container");
			Actor prizeContainer = new NinePatchActor(container9, 370 , 160);
			//prize pile
			int rewardCoins = prizes.pointsByKey.get("COINS_ID");			
			
			// 500 coins picks "collect_pile_m" and 1000 picks "collect_pile_l"; any other amount
			// picks "collect_pile_s".
			AtlasImage prizePile = new AtlasImage(Assets.leaderboardAtlas,
					rewardCoins == 500 ? "collect_pile_m" : 
					rewardCoins == 1000 ? "collect_pile_l" : "collect_pile_s");
			
			//prize pile amount
			Actor prizeAmount = LabelFactory.createLayer(MatchGame.formatString("leader_board_win_popup_prize_amount_format", prizes.pointsByKey.get("COINS_ID")), 
					MatchGame.getStringRaw("leader_board_win_popup_prize_amount_format"), 
					GameConstants.brownColor, 
					"PopupAbs");
			
			//row of the other prize items
			Group prisesGroup = new Group();
			float xOffset = 0;
			float maxHeight = 0;
			float xx = 0;
			// Row order follows the key set's iteration order. Coins are skipped because they are
			// shown by the pile above.
			for (String productId : prizes.pointsByKey.keySet()) {
				
				if (productId.equals("COINS_ID")) {
					continue;
				}				
				// Any product id not listed falls back to the hammer icon.
				final String iconImageName = productId.equals("SHUFFLE_ID") ? "shuffle_small" 
						: productId.equals("ARROW_ID") ? "arrow_small" 
						: productId.equals("ROCKET_ID") ? "rocket_small" 
						: productId.equals("DYNAMITE_ID") ? "dynamite_small" 
						: productId.equals("HYPER_ID") ? "diamond_small" 
						: productId.equals("LIGHTENING_ID") ? "lightening_small" 
						: "hammer_small";
						
				final AtlasImage iconImage =  new AtlasImage(Assets.leaderboardAtlas, iconImageName);
				
				Actor prizeItemAmount = LabelFactory.createLayer(MatchGame.formatString("leader_board_win_popup_prize_amount_format", prizes.pointsByKey.get(productId)), 
						MatchGame.getStringRaw("leader_board_win_popup_prize_amount_format"), 
						GameConstants.brownColor, 
						"PopupAbs");	
					
				iconImage.setX(xOffset);				
				// The lightening and hyper icons get a 14-unit gap and all others get 8.
				final float amountXOffset = (productId.equals("LIGHTENING_ID") || productId.equals("HYPER_ID")) ? 14 : 8;				
				// Right alignment puts the amount's right edge at the icon's right plus the gap;
				// for example, an icon at x 0 that is 30 wide gives a right edge of 38 and the
				// next xOffset is 50.
				prizeItemAmount.setX(iconImage.getRight() + amountXOffset, Align.right);								
					
				xx = prizeItemAmount.getRight();
				xOffset = xx + 12;
				maxHeight = Math.max(maxHeight, iconImage.getHeight());
				
				prisesGroup.addActor(iconImage);
				prisesGroup.addActor(prizeItemAmount);
			}
			
			// The width ends at the last amount's right edge, and it stays 0 when coins are the
			// only key.
			prisesGroup.setSize(xx, maxHeight);	
					
			//btn
			Group collectGroup = new Group(); 
			Actor collectImage = new AtlasImage(Assets.leaderboardAtlas, "collect_btn");			
			Actor collectText = LabelFactory.localizedLabel("leader_board_win_popup_collect_btn");
			collectText.setPosition(collectImage.getWidth() / 2, collectImage.getHeight() / 2 + 14, Align.center);
			
			collectGroup.addActor(collectImage);
			collectGroup.addActor(collectText);			
			collectGroup.setSize(collectImage.getWidth(), collectImage.getHeight());
			
			ActorUtils.setClickAction(collectGroup, new ActionRunnable(this, 11));
		
			// The button's bottom stays at 0 and the container is raised by half the button's
			// height, so the button straddles the container's bottom edge.
			collectGroup.setX(prizeContainer.getWidth() / 2, Align.center);
			prizeContainer.setY(collectGroup.getHeight() / 2);
			
			// The pile is centered 6 units below the container's top, so it sticks out above it;
			// the group height set at the end reaches the pile's top for this reason.
			prizePile.setPosition(prizeContainer.getWidth() / 2, prizeContainer.getTop() - 6, Align.center);			
			// The amount's bottom-left corner is placed at the pile's bottom-right corner.
			prizeAmount.setPosition(prizePile.getRight(), prizePile.getY());
			
			// The row is centered halfway between the pile's bottom and the button's top.
			prisesGroup.setPosition(prizeContainer.getWidth() / 2, ((prizePile.getY() + collectGroup.getTop()) / 2), Align.center);
			
			addActor(prizeContainer);
			addActor(prizePile);
			addActor(prizeAmount);			
			addActor(collectGroup);
			addActor(prisesGroup);	
			setSize(prizeContainer.getWidth(), prizePile.getTop());
			}
		}
	}
	
	@Override
	public void onCloseStart() {
		// dimmer is null until buildContent has run, and then nothing fades.
		Actor fadingDimmer = dimmer;
		if (fadingDimmer != null) {
			fadingDimmer.addAction(Actions.sequence(
					Actions.alpha(0, 0.3f),
					Actions.run(new ActionRunnable(this, 10)))
			);
		}
	}	
	
	public static ShaderLabel createContestantLabel(ContestantInfo contestantInfo ) {
		// Only an exact UserContestant shows the translated "you" text in pale yellow; every other
		// contestant shows its name in cream.
		ShaderLabel label = contestantInfo.getClass() == UserContestant.class ? 			   
				LabelFactory.createLayer(MatchGame.translate("leader_board_win_popup_you"),
					MatchGame.getStringRaw("leader_board_win_popup_you_font"),
					GameConstants.paleYellowColor,
					"PopupAbs") : 
				LabelFactory.createLayer(contestantInfo.getName(), 
					MatchGame.getStringRaw("leader_board_win_popup_name_font"),
					GameConstants.creamColor,
					"PopupAbs");
		
		return label;
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Runs after super.draw, so the "PopupAbs" group is drawn after the popup's own actors.
		ShaderLabel.drawGroup(batch, "PopupAbs");
	}	

	@Override
	public void buildContent(Group content) {
		// Group.clear removes content's actions and listeners as well as its children.
		content.clear();
		
		// The rectangle reaches 20 units past each screen edge, so the effect covers the whole
		// screen.
		dimmer = new ConfettiEffect( new Rectangle(-20, -20, Assets.getScreenWidth() + 40, Assets.getScreenHeight() + 40));		
		// Added before content so it draws underneath the popup body.
		addActorBefore(this.content, dimmer);			

		WinnerRibbon winnerRibon = new WinnerRibbon();
		
		Actor contestName = LabelFactory.createLocalizedLayer("leader_board_win_popup_complement", GameConstants.paleYellowColor, "PopupAbs");	
				
		Actor description = LabelFactory.createLocalizedLayer("leader_board_win_popup_description", GameConstants.creamColor, "PopupAbs");
		
		Contest contest = ContestManager.getOrCreateContest();	
		
		// Ranks 1 to 3 give the three places on the pedestal.
		ContestantInfo winner1 = contest.getContestant( 1);
		ContestantInfo winner2 = contest.getContestant( 2);
		ContestantInfo winner3  = contest.getContestant( 3);
		
		Actor winner1Name = createContestantLabel(winner1);	
		Actor winner2Name = createContestantLabel(winner2);
		Actor winner3Name = createContestantLabel(winner3 );	
		
		Actor winner1User = new Image(Assets.avatarsAtlas.findRegion(winner1.getRegion()));
		Actor winner2User = new Image(Assets.avatarsAtlas.findRegion(winner2.getRegion()));
		Actor winner3User = new Image(Assets.avatarsAtlas.findRegion(winner3.getRegion()));
		
		Actor userContainerFirst = new AtlasImage(Assets.leaderboardAtlas, "1s_place_frame");
		Actor userContainerSecond = new AtlasImage(Assets.leaderboardAtlas, "2d_place_frame");
		Actor userContainerThird = new AtlasImage(Assets.leaderboardAtlas, "3d_place_frame");		
	
		Actor winnersBackground = new AtlasImage(Assets.leaderboardAtlas, "pedestal");

		Actor winnersTimerText = LabelFactory.createLocalizedLayer("leader_board_win_popup_timer", GameConstants.creamColor, "PopupAbs");
		
		Actor prizes = new PrizeContainer(ContestManager.rewardsTier1);
		
		// Layout goes upward from the prizes at y 0: the pedestal's bottom is 30 above the prizes,
		// the frames start 10 below the pedestal's top, and the first-place frame starts at the
		// second-place frame's top, so it stands higher.
		float xCenter = winnerRibon.getWidth() / 2;
		prizes.setX(xCenter, Align.center);		
   
		winnersBackground.setPosition(xCenter, prizes.getTop() + 30, Align.bottom);		
		winnersTimerText.setPosition(winnersBackground.getX() + 211.667f, winnersBackground.getY() + 20 + 2, Align.center);
		
		userContainerSecond.setPosition(winnersBackground.getX() + 78, winnersBackground.getTop() - 10, Align.bottom);
		userContainerThird.setPosition(winnersBackground.getX() + 328.667f, winnersBackground.getTop() - 10, Align.bottom );
		userContainerFirst.setPosition(winnersBackground.getX() + 206, userContainerSecond.getTop(), Align.bottom);		
		
		// Avatars are forced to 40 by 40 whatever their region size, then inset 3.333 inside their
		// frames; the first-place avatar is instead inset 38 units horizontally.
		winner1User.setSize(40, 40);		
		winner2User.setSize(40, 40);
		winner3User.setSize(40, 40);
		
		winner2User.setPosition(userContainerSecond.getX() + 3.333f, userContainerSecond.getY() + 3.333f);
		winner3User.setPosition(userContainerThird.getX() + 3.333f, userContainerThird.getY() + 3.333f);		
		winner1User.setPosition(userContainerFirst.getX() + 38, userContainerFirst.getY() + 3.333f);
		
		winner1Name.setPosition(userContainerFirst.getX(Align.center), userContainerFirst.getTop(), Align.bottom);
		winner2Name.setPosition(userContainerSecond.getX(Align.center), userContainerSecond.getTop() + 2, Align.bottom);
		winner3Name.setPosition(userContainerThird.getX(Align.center), userContainerThird.getTop() + 2, Align.bottom);

		description.setPosition(xCenter, winner1Name.getTop() + 20, Align.bottom);
		contestName.setPosition(xCenter, description.getTop() + 4, Align.bottom);

		// The ribbon's bottom is 100 below the contest name's top, so the ribbon overlaps the
		// name.
		winnerRibon.setY(contestName.getTop() - 100);

		// Avatars are added first so the frames added later draw over their edges.
		content.addActor(winner1User);
		content.addActor(winner2User);
		content.addActor(winner3User);
		
		content.addActor(prizes);		
		content.addActor(winnersBackground);
		content.addActor(winnersTimerText);	
	
		content.addActor(userContainerSecond);
		content.addActor(userContainerThird);
		content.addActor(userContainerFirst);
		content.addActor(winner1Name);
		content.addActor(winner2Name);
		content.addActor(winner3Name);
		content.addActor(description);
		content.addActor(contestName);		
		content.addActor(winnerRibon);		

		// The ribbon is the topmost element, so its width and top define the content size that
		// positionPopup then uses.
		content.setSize(winnerRibon.getWidth(), winnerRibon.getTop());
		//layout the scene
		AbstractPopup.positionPopup(content);
		content.setOrigin(Align.center);	   
	}	
}
