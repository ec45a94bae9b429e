/*
 * Shows the race standings after a loss: one framed row per contestant with medal, rank, avatar,
 * name and score, prize and finish markers on the leader's row, a description line and an exit
 * button. buildContent stacks the rows downward inside a 380 by 400 panel, gathers their actors in
 * two lists and adds them to a holding group, which sits with the description inside the width of
 * a ModeGroup. Dismissing the popup enqueues an IconListGroup.ResetAction.
 */
package popups;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import app.input.LabelFactory;
import app.bridge.GameConstants;
import app.game.ui.AtlasImage;
import app.effects5.ShaderLabel;
import app.effects5.ActorUtils;
import app.shop2.ModeGroup;
import app.contest2.ContestEntry;
import app.effect.StringConcat;
import app.slime.ActionRunnable;
import app.bonus.IconListGroup;
import app.widgets.NinePatchActor;
import app.race.RaceContest;
import app.race.RaceContestManager;

import java.util.ArrayList;
import java.util.LinkedList;

public final class RaceLosePopup2 extends TaskQueueScreen {

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Both are loaded in buildContent: turquoiseFrame marks the user's row and darkFrame every
	 * other row.
	 */
	public NinePatch turquoiseFrame;
	public NinePatch darkFrame;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The ShaderLabels here are all created in the "PopupAbs" group, and drawGroup renders
		// them after super.draw has drawn the ordinary actors, so they appear on top.
		super.draw(batch, parentAlpha);
		ShaderLabel.drawGroup(batch, "PopupAbs");
	};

	@Override
	public void markDismissed() {
		super.markDismissed();
		app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
	};

	@Override
	public void buildContent(Group content) {
		ModeGroup modeGroup = new ModeGroup();
		Group holdModeGroup = new Group();
		LinkedList<AtlasImage> avatarList = new LinkedList<AtlasImage>();
		LinkedList<Actor> itemList = new LinkedList<Actor>();
		NinePatch border = MatchGame.loadAtlas("champions_league_atlas").createPatch("turquoise_popup");

		turquoiseFrame = MatchGame.loadAtlas("champions_league_atlas").createPatch("turquoise_container_with_frame");
		darkFrame = MatchGame.loadAtlas("champions_league_atlas").createPatch("dark_turquoise_container_with_frame");
		final float width = 380.f;
		final float height = 400.f;
		NinePatchActor background = new NinePatchActor(border, width, height);
		// Rows stack downward from 25 below the panel's top: the first frame's top is at y = 375,
		// and each later frame starts 10 below the previous frame's bottom.
		float nextY = background.getHeight() - 25;
		RaceContest contestManager = RaceContestManager.getInstance();
		ArrayList<ContestEntry> entries = contestManager.entries;
		// Entries run from last to first and are ranked 5 - i, so with five entries the last one
		// (i = 4) is rank 1 in the top row and the first (i = 0) is rank 5 at the bottom.
		for (int i = (entries.size() - 1); i >= 0; i--) {
			ContestEntry entry = entries.get(i);
            int position = 5 - i;

            // Exact class comparison: only a contestant whose class is UserContestant itself, not
            // a subclass, gets the turquoise frame.
            NinePatch frameRegion = entry.getContestant().getClass() == UserContestant.class ? turquoiseFrame : darkFrame;
			NinePatchActor frame = new NinePatchActor(frameRegion, 360.f, 0.0f);
			String medalRegionName;
			// Ranks 1 to 3 get gold, silver and bronze medals; any other rank falls through to the
			// plain medal.
			switch (position) {
				case 1: {
					medalRegionName = "golden_medal";
					break;
				}
				case 2: {
					medalRegionName = "silver_medal";
					break;
				}
				case 3: {
					medalRegionName = "bronze_medal";
					break;
				}
				default: {
					medalRegionName = "simple_medal";
				}
			}
			AtlasImage medal = new AtlasImage("champions_league_atlas", medalRegionName);

			AtlasImage avatar = new AtlasImage(MatchGame.getAtlas("avatars"), entry.getContestant().getRegion());
			avatar.rescale(0.37777779f);
			System.out.println(StringConcat.newBuilder("avatar  w = ").append(avatar.getWidth()).append("  h = ").append(avatar.getHeight()).toString());
			ShaderLabel name = LabelFactory.createLayer(entry.getContestant().getName(), MatchGame.getStringRaw("race_lose_popup_racer_name"), GameConstants.creamColor, "PopupAbs");
			ShaderLabel score = LabelFactory.createLayer(MatchGame.formatString("race_lose_popup_racer_score", entry.getScore(), 15),
                    MatchGame.getStringRaw("race_lose_popup_racer_score"), GameConstants.creamColor, "PopupAbs");
			ShaderLabel placement = LabelFactory.createLayer(String.valueOf(position),
                    MatchGame.getStringRaw("race_lose_popup_racer_rank"), GameConstants.creamColor, "PopupAbs");

			frame.setPosition(10.0f, nextY, Align.topLeft);
			// Offsets are from the frame's left edge: medal centred at 18, avatar at 57, text from
			// 88; the rank number sits on the medal, moved 1.5 left and 2 up.
			medal.setPosition(frame.getX() + 18.0f, frame.getY(Align.center), Align.center);
			placement.setPosition(medal.getX(Align.center) - 1.5f, medal.getY(Align.center) + 2.0f, Align.center);
			avatar.setPosition(frame.getX() + 57.0f, frame.getY(Align.center), Align.center);

			// Both texts anchor on the frame's midline: the name by its bottom-left corner so it
			// sits above it, the score by its top-left corner so it sits below.
			name.setPosition(frame.getX() + 88.0f, frame.getY(Align.center), Align.bottomLeft);
			score.setPosition(frame.getX() + 88.0f, frame.getY(Align.center), Align.topLeft);

            // Avatars are kept in their own list because they are added to the group first, so
            // frames, medals and labels draw over them.
            avatarList.addLast(avatar);

			itemList.addLast(frame);
			itemList.addLast(medal);
			itemList.addLast(placement);
			itemList.addLast(name);
			itemList.addLast(score);
            if(position == 1) {
                AtlasImage finishPicture = new AtlasImage("champions_league_atlas", "finish_line_for_container");
                AtlasImage priceCoin = new AtlasImage("champions_league_atlas", "small_pile_coins");
                // The prize amount is the first value, in iteration order, of
                // coinsReward.pointsByKey.
                ShaderLabel priceScore = LabelFactory.createLayer(String.valueOf(RaceContest.coinsReward.pointsByKey.values().toArray()[0]),
                        MatchGame.getStringRaw("race_lose_popup_prize_coins_amount"), GameConstants.creamColor, "PopupAbs");
                AtlasImage flags = new AtlasImage("champions_league_atlas", "small_flags");
                AtlasImage finishTypeIcon = new AtlasImage("champions_league_atlas", "finish_icon");
                ShaderLabel priceIconScore = LabelFactory.createLocalizedLayer("race_lose_popup_prize", GameConstants.creamColor, "PopupAbs");
                ShaderLabel priceText = LabelFactory.createLocalizedLayer("race_lose_popup_finish", GameConstants.creamColor, "PopupAbs");

                // The leader's extras run right to left: the coin pile on the frame's right edge,
                // the finish picture ending at the coin's left side with its top at the row's top,
                // and the flags, finish icon and captions above those.
                priceCoin.setPosition(frame.getRight(), frame.getY(Align.center), Align.right);
                finishPicture.setPosition(priceCoin.getX(), nextY, Align.topRight);
                priceScore.setPosition(priceCoin.getX() + 48.0f, priceCoin.getY() + 11.5f, Align.center);
                finishTypeIcon.setPosition(finishPicture.getX(Align.center), finishPicture.getTop() - 10.0f, Align.bottom);
                flags.setPosition(priceScore.getX(Align.center), frame.getTop() + 25.0f, Align.bottom);
                priceText.setPosition(finishTypeIcon.getX(Align.center), finishTypeIcon.getTop() - 2.0f, Align.top);
                priceIconScore.setPosition(flags.getX(Align.center), frame.getTop(), Align.bottom);
                itemList.addLast(priceCoin);
                itemList.addLast(finishPicture);
                itemList.addLast(priceScore);
                itemList.addLast(flags);
                itemList.addLast(finishTypeIcon);
                itemList.addLast(priceText);
                itemList.addLast(priceIconScore);

                // shrink the leader's name so it does not run into the finish line
                if(name.getRight() > finishPicture.getX()){
                    // The name's position is saved before fitLabelWidth and restored after it, and
                    // the label moves to the end of itemList so it is still added once. The width
                    // leaves a 5-unit gap: a name at x = 98 with the finish picture at x = 250 is
                    // fitted to 147.
                    float x = name.getX();
                    float y = name.getY();
                    name.setPosition(0.0f,0.0f);
                    itemList.remove(name);
                    MatchGame.fitLabelWidth(name, finishPicture.getX() - x - 5.0f);
                    name.setPosition(x,y);
                    itemList.addLast(name);
                }
            }
			nextY = frame.getY() - 10.0f;
		}
		holdModeGroup.addActor(background);
		for (AtlasImage image : avatarList) {
			holdModeGroup.addActor(image);
		}
		for (Actor item : itemList) {
			holdModeGroup.addActor(item);
		}

		ShaderLabel describe = LabelFactory.createLocalizedLayer("race_lose_popup_description", GameConstants.creamColor, "PopupAbs");
		describe.setAlignment(Align.center);
		holdModeGroup.setSize(width, height);
		content.addActor(modeGroup);
		content.addActor(holdModeGroup);
		content.addActor(describe);

		// The holding group is centred on the ModeGroup's middle, the description goes 35 above
		// it, and the ModeGroup's y is then set to 15 below the description's top, so content
		// takes the ModeGroup's width and top.
		holdModeGroup.setX(modeGroup.getWidth() / 2, Align.center);
		describe.setPosition(modeGroup.getWidth() / 2, holdModeGroup.getTop() + 35.0f, Align.bottom);

		modeGroup.setY(describe.getTop() - 15.0f);
		content.setSize(modeGroup.getWidth(), modeGroup.getTop());

		AbstractPopup.positionPopup(content);
		content.setOrigin(Align.center);

		AtlasImage exitButton = new AtlasImage("champions_league_atlas", "exit_btn");
		// positionPopup must run first because the x uses content.getX(): x = 470 - content.getX()
		// in content's local coordinates puts the right edge at 470 in the parent, 10 units short
		// of 480.
		exitButton.setPosition(-content.getX() + 480 - 10.0f,
                modeGroup.getTop() - 20.0f, Align.topRight);
		content.addActor(exitButton);
		ActorUtils.setClickAction(exitButton, new ActionRunnable(this, 12));
	}
}
