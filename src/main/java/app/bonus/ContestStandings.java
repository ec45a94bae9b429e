/*
 * Builds a fixed, non-touchable standings panel for a contest. The constructor sorts the entries
 * and lays out one row per entry, stacked upward. Each row holds an avatar, a bar that is
 * highlighted for the user's own contestant, a rank number or medal, a crown, an optional coin or
 * hammer reward, and name and score labels. Actors are collected in three scratch lists, then
 * added to the group as avatars, icons and labels, which sets their draw order.
 */
package app.bonus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import app.bridge.GameConstants;
import app.contest2.ContestClock;
import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;
import app.contest3.EndOfContentContest;
import app.effect.StringConcat;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;
import game.ui.widgets.BaseGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ContestStandings extends BaseGroup{

	public ContestClock contest;
	public ArrayList<ContestEntry> contestants;
	
	/**
	 * Scratch lists filled row by row during construction and emptied once their actors are added
	 * to the group.
	 */
	public LinkedList avatars;
	public LinkedList labels;
	public LinkedList icons;
	
	public float rowWidth;
	public NinePatch normalPatch;
	public NinePatch activePatch; 


	public ContestStandings(EndOfContentContest contest) {
		super();
		this.contest = contest;
		rowWidth = 440.0F;

		contestants = contest.contestants;
		
		setTouchable(Touchable.disabled);
		setTransform(false);
		
		avatars = new LinkedList();
		labels = new LinkedList();
		icons = new LinkedList();
		
		normalPatch = MatchGame.loadAtlas("champions_league_atlas")
				.createPatch("slider_bar_friends");

		activePatch = MatchGame.loadAtlas("champions_league_atlas")
				.createPatch("slider_bar_friends_active");

		// contestants is the contest's own list, so this sort reorders it for every holder of that
		// list.
		Collections.sort(contestants);

		final float rowHeight = 70.0f + 5f;

		// Each row is 70 high plus a 5 gap, and the last gap is dropped, so 3 entries give 75 * 3
		// - 5 = 220.
		float height = rowHeight * contestants.size() - 5f;

		// Row centres start at half a row, 35, and rise by 75 per entry.
		float y = 70f * .5f;
		int index = 0;

		for (ContestEntry entry : contestants) {
			
			ContestantInfo contestant = entry.getContestant();

			Actor avatar = new Image(MatchGame.getAtlas("avatars").findRegion(contestant.getRegion()));
			avatar.setHeight(70f-5f);
			avatar.setWidth(70f - 5f);
			
			avatar.setX(88f, Align.center);
			avatar.setY(y, Align.center);

			avatars.add(avatar);

			Actor icon;
			// Only an exact UserContestant class gets the active bar; a subclass would get the
			// normal one.
			if (contestant.getClass() == UserContestant.class) {
				icon = new NinePatchActor(activePatch, rowWidth, 70f);
			} else {
				icon = new NinePatchActor(normalPatch, rowWidth, 70f);
			}
			icon.setY(y, Align.center);

			icons.add(icon);

			// entries are sorted ascending, so the first row holds the lowest rank
			int rank = contestants.size() - index;
			
			// rank = size - index, so 4 entries at y 35, 110, 185 and 260 get ranks 4, 3, 2 and 1.
			// Ranks above 3 show their number and ranks 1 to 3 show a medal.
			if (rank > 3) {
				ShaderLabel label = LabelFactory.createLayer(String.valueOf(rank), MatchGame.getStringRaw("friends_list_pos"), GameConstants.brownColor, "friends_fonts");
				label.setAlignment(Align.center);
				label.setX(35f, Align.center);
				label.setY(y, Align.center);
				labels.add(label);
			} else {
				// 96 + rank picks the letter, so rank 1 gives rank_medal_a and rank 3 gives
				// rank_medal_c.
				icon = new AtlasImage("champions_league_atlas", StringConcat.newBuilder("rank_medal_").append((char) (rank + 97 - 1)).toString());
				icon.setX(35f,Align.center);
				icon.setY(y,Align.center);
				icons.add(icon);
			}


			icon = new AtlasImage("champions_league_atlas", "crown_small");
			icon.setX(330.7f,Align.left);
			icon.setY(y,Align.center);
			icons.add(icon);


			// A null reward table leaves moreThanOne false, so the name keeps the wider 200.7
			// space.
			RewardTable reward = contest.getDayRules(rank);
			
			boolean moreThanOne = false;
			if (reward != null) {
				// Coins win over a hammer when both keys are present. The coin label shows the
				// first value that values() yields.
				if (reward.pointsByKey.containsKey("COINS_ID")) {
					icon = new AtlasImage("champions_league_atlas", "coins");
					icon.setX(255f,Align.left);
					icon.setY(y, Align.left);
					icons.add(icon);
					ShaderLabel label = LabelFactory.createLayer(String.valueOf(reward.pointsByKey.values().toArray()[0]), MatchGame.getStringRaw("champions_league_contest_list_prize_coins_text"), GameConstants.creamColor, "friends_fonts");
					label.setAlignment(Align.center);
					label.setX(icon.getX(Align.center), Align.center);
					label.setY(icon.getY() + -2f, Align.bottom);
					labels.add(label);
					moreThanOne = true;
				} else if (reward.pointsByKey.containsKey("HAMMER_ID")){
					icon = new AtlasImage("champions_league_atlas", "hammer");
					icon.setX(269f, Align.left);
					icon.setY(y, Align.left);
					icons.add(icon);
					moreThanOne = true;
				}
			}

			
			// A reward icon narrows the name space from 200.7 to 125.
			if (moreThanOne) {
				addPlayerLabels(entry, y, 125f);
			} else {
				addPlayerLabels(entry, y, 200.7f);
			}

			index++;
			y += rowHeight;
		}
		
		setSize(rowWidth, height);
		
		// Children draw in the order they are added, so labels sit above icons and icons above
		// avatars.
		addAllActors(avatars);
		addAllActors(icons);
		addAllActors(labels);
		
		avatars.clear();
		icons.clear();
		labels.clear();
		
		
	}

	

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		ShaderLabel.drawGroup(batch, "friends_fonts");
	}
	
	
	public final void addAllActors(List<Actor> actors) {
		for (Actor actor : actors) {
			addActor(actor);
		}
	}
	
	/**
	 * Appends a name label, left-aligned at x = 130 and centred on y, and a score label centred at
	 * x = 409 and 5 lower. Both go only into labels, so the caller must add that list to the group
	 * afterwards.
	 */
	public final void addPlayerLabels(ContestEntry entry, float y, float maxNameWidth) {
		ShaderLabel label = LabelFactory.createLayer(entry.getContestant().getName(), MatchGame.getStringRaw("friends_list_name"), GameConstants.brownColor, "friends_fonts");
		
		label.setAlignment(Align.center);
		
		label.setX(130f,8);
		label.setY(y, 1);
		
		// shrink names that overflow the space left for them, keeping them centered
		if (label.getRight() > 130f+maxNameWidth) {
			
			// Example: maxNameWidth 125 and width 200 give scale (125 - 3) / 200 = 0.61 and a left
			// shift of 200 * 0.39 / 2 = 39.
			float scale = ((maxNameWidth-3f) / label.getWidth());
			
			label.moveBy(-label.getWidth()*(1f-scale)/2f, 0);
			label.setScale(scale);
			
			
			labels.add(label);
		} else {		
			labels.add(label);
		}
		
		
		
		
		label = LabelFactory.createLayer(entry.getScore().toString(), MatchGame.getStringRaw("friends_list_score"), GameConstants.brownColor, "friends_fonts");
		label.setX(409f, 1);
		label.setY(y-5f, 1);
		labels.add(label);
	}
}
