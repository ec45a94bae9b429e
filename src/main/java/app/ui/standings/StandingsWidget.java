/*
 * Builds a vertical standings list from contest entries, stacked upward with a 5-unit gap. Each
 * entry gets a nine-patch row, an icon, rank, name and score labels, and an optional badge. These
 * pieces go into three child groups added in the order icons, rows, text, so icons draw first and
 * labels draw on top, and the text group ignores touches. The RowStyle supplies every position,
 * size, skin and the badge factory, and the widget's height comes from the top of the last row.
 */
package app.ui.standings;

import app.widgets.NinePatchActor;

import androidx.appcompat.graphics.drawable.d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import app.input.Assets;
import app.input.LabelFactory;

import app.bridge.GameConstants;

import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;

import app.effects5.ShaderLabel;

import java.util.ArrayList;

import game.ui.widgets.PopupWidget;

/**
 * Row list fed by {@link ContestEntry}s, with the current player's row highlighted.
 */
public class StandingsWidget extends PopupWidget {
	public RowStyle style;

	public PopupWidget iconGroup = new PopupWidget(2);
	public PopupWidget rowGroup = new PopupWidget(2);
	public PopupWidget textGroup = new PopupWidget(2);

	public StandingsWidget(ArrayList<ContestEntry> list, RowStyle style) {
		super(2);
		this.textGroup.setTouchable(Touchable.disabled);
		// Starts at -5 so that the first iteration's +5 puts the bottom row at y 0; with an empty
		// list it stays -5 and becomes the height.
		float rowY = -5.0f;
		{
			this.style = style;
			for (int i = 0; i < list.size(); i++) {
				ContestEntry c = list.get(i);
				ContestantInfo info = c.getContestant();
				int score = c.getScore();
				// The first entry is the bottom row and gets the largest rank: with 4 entries, i 0
				// shows rank 4 and the top row shows rank 1.
				int rank = list.size() - i;
				rowY += 5.0f;
				// This is an exact class comparison, so only a UserContestant itself, not a
				// subclass, gets the highlight background.
				boolean isUser = (info.getClass() == UserContestant.class);

				// shared layout for this row
				Actor row = new NinePatchActor(
					isUser ? this.style.highlightBackground : this.style.rowBackground,
					this.style.rowWidth, 0);
				Actor rankLabel = LabelFactory.createLayer(
					d.m("", rank), MatchGame.getStringRaw(this.style.rankStyle), GameConstants.brownColor, this.style.labelFont);
				Actor scoreLabel = LabelFactory.createLayer(
					d.m("", score), MatchGame.getStringRaw(this.style.scoreStyle), GameConstants.brownColor, this.style.labelFont);
				ShaderLabel nameLabel = LabelFactory.createLayer(
					info.getName(), MatchGame.getStringRaw(this.style.nameStyle), GameConstants.brownColor, this.style.labelFont);
				nameLabel.setOrigin(Align.left);

				Actor pic = new Image(Assets.atlas.findRegion(info.getRegion()));
				pic.setSize(this.style.iconSize, this.style.iconSize);

				// shared geometry: icon, rank and score positions within the row
				float nameLeft = this.style.nameX;
				// Default right limit for the name; it is replaced when a badge is present.
				float nameRight = row.getWidth() - this.style.rightInset;
				row.setY(rowY);
				pic.setPosition(this.style.iconX, row.getY() + this.style.iconYOffset, Align.center);
				rankLabel.setPosition(this.style.rankX, row.getY(Align.center), Align.center);
				scoreLabel.setPosition(row.getWidth() - this.style.scoreInset, row.getY() + this.style.scoreYOffset, Align.center);

				this.iconGroup.addActor(pic);
				this.rowGroup.addActor(row);
				this.textGroup.addActor(rankLabel);
				this.textGroup.addActor(nameLabel);
				this.textGroup.addActor(scoreLabel);

				// subclass hook: optional badge on the right edge
				Actor badge = this.style.createBadge(rank);
				if (badge != null) {
					badge.setPosition(row.getWidth() - this.style.badgeInset, row.getY(Align.center), Align.right);
					this.rowGroup.addActor(badge);
					// The badge is right-aligned, so its x is its left edge; the name stops 2
					// units short of it.
					nameRight = badge.getX() - 2;
				}

				// shared name handling: scale the name down to fit before the right edge or badge
				float available = nameRight - nameLeft;
				// Scaling leaves getWidth unchanged, and the left origin keeps the text anchored
				// at nameLeft: 80 units available against a width of 100 gives scale 0.8.
				if (available < nameLabel.getWidth()) {
					nameLabel.setScale(available / nameLabel.getWidth());
				}
				nameLabel.setPosition(nameLeft, row.getY(Align.center), Align.left);
				// The next row starts 5 above this row's top, so after the loop this value is the
				// total height.
				rowY = row.getTop();
			}
		}
		this.addActor(this.iconGroup);
		this.addActor(this.rowGroup);
		this.addActor(this.textGroup);
		this.setSize(style.rowWidth, rowY);
		this.iconGroup.setSize(style.rowWidth, rowY);
		this.rowGroup.setSize(style.rowWidth, rowY);
		this.textGroup.setSize(style.rowWidth, rowY);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Runs after all children have drawn, with the same font key the labels were created with.
		ShaderLabel.drawGroup(batch, this.style.labelFont);
	}

	/**
	 * Visual description for the standings rows.
	 */
	public static abstract class RowStyle {
		public UnifiedTextureAtlas atlas;
		public NinePatch rowBackground;
		public NinePatch highlightBackground;
		public float rowWidth;
		public String rankStyle;
		public String scoreStyle;
		public String nameStyle;
		public String labelFont;
		public float iconSize;
		public float iconX;
		public float rankX;
		public float nameX;
		public float scoreInset;
		public float rightInset;
		public float iconYOffset;
		public float scoreYOffset;
		/**
		 * Optional actor placed on the right edge of the row for the given rank;
		 * null if the row has none.
		 */
		public abstract Actor createBadge(int rank);
		public float badgeInset;
	}
}
