/*
 * Builds the menu's board slide: a level board for the current area, replayed from its enter
 * animation, or a stage background once the end-of-content contest exists, with an overlay panel
 * on top. The panel holds the play button, an area button, an event icon list and, while a mission
 * is active, a mission progress bar. layoutButtons adds, removes and places these, and it runs
 * again on every reset. Each of these parts is also stored in the children map under its own key.
 */
package slider;

import app.area.AreaManager;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.bonus.AreaButton;
import app.bonus.IconListGroup;
import app.bonus.MissionProgressBar;
import app.contest2.DecorContest;
import app.contest3.EndOfContentContest;
import app.contest3.StageBackground;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.mission2.MissionQueueHandler;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;
import ui.menu.MetaMenu;
import ui.menu.PlayButton;

public final class BoardSlide extends SlideScreen
{
	public BaseGroup board;
	public OverlayPanel overlay;

	public BoardSlide(final MetaMenu screen){
		BaseGroup group;

        if(!EndOfContentContest.isCreated())
        {
	        // The level comes from the registry entry at the area manager's current index.
	        final LevelScreen game = AreaRegistry.getInstance().areas[AreaManager.getInstance().getCurrentAreaIndex()].getLevel();
	        group = game;
	        group.setPosition(Assets.getScreenWidth() / 2,
			        Assets.getScreenHeight() / 2,
			        Align.center);

	        int i;

	        // Each item's tracks are cleared and the level's enter animation is queued, so every
	        // item plays it afresh.
	        for(i = 0; i < game.items.size(); ++i){
		        game.items.get(i).controller.clearTracks();
		        game.items.get(i).addItem(0, game.getEnterAnim(), false, 0);
	        }

	        // the cells are refreshed before every check, including the final one
	        for(i = 0; ; ++i){
		        // tick runs eleven times (i = 0 to 10), but flags are tested only for 0 to 9
		        // because the break comes before the test; each flagged index runs its cell.
		        game.tick();
		        if(i >= 10){
			        break;
		        }
		        if(game.itemFlags.hasFlag(i) == true){
			        LevelScreen.runCell(game.cellsByIndex[i], 0);
		        }
	        }
        }
        else
        {
            group = new StageBackground();
        }

        board = group;
		overlay = new OverlayPanel(screen);


		addActor(board);
		addActor(overlay);
	}

	public static final class OverlayPanel extends ChildrenGroup {

		public PlayButton playButton;

		public IconListGroup eventComps;


		public AreaButton areaButton;

		public MissionProgressBar missionQueueBar;


		public MetaMenu screen;


		public OverlayPanel(final MetaMenu screen) {

			setTransform(false);


			// screen must be set before refreshMissionQueue, which reads its upper panel.
			this.screen = screen;

			addActor(playButton = new PlayButton());

			children.put("PLAY_BTN", playButton);

			// Creating the bar here, before the event icons are added, puts it below them in draw
			// order, and layoutButtons then finds it already present.
			if(MissionQueueHandler.isUnlocked()){
				if(MissionQueueHandler.getInstance().hasMission() == true
						&& MissionQueueHandler.getInstance().currentMission.isFinished() == false)
				{
					refreshMissionQueue();
				}
			}

			addActor(eventComps = new IconListGroup());

			children.put("EVENT_COMPS", eventComps);

			layoutButtons();
		}

		@Override
		public final void draw(final Batch batch, final float parentAlpha)
		{
			super.draw(batch, parentAlpha);
			// Shader labels in the main group are drawn after the panel's own children.
			ShaderLabel.drawGroup(batch, "main");
		}

		public final void refreshMissionQueue(){
			if(missionQueueBar != null) {
				missionQueueBar.reset();
			}else {
				missionQueueBar = new MissionProgressBar();


				// Align.top pins the bar's top edge 10 below the upper panel's y, shifted by the
				// screen offset, and centers it horizontally.
				missionQueueBar.setPosition(Assets.getScreenWidth() / 2,
						screen.upperPanel.getY() + Assets.getOffsetY() - 10, Align.top);


				addActor(missionQueueBar);
				children.put("MISSION_QUEUE_BAR_COMP", missionQueueBar);
			}
		}

		public final void layoutButtons()
		{
			// Buttons sit 30 above the menu's computed bottom, shifted by the screen offset.
			final float bottomY = Assets.getOffsetY() + MetaMenu.computeBottomY() + 30;

			// With the end-of-content contest and no decor contest, only the play button is shown,
			// centered.
			if(EndOfContentContest.isCreated() && DecorContest.getOrLoad() == null){
				if(areaButton != null){
					areaButton.remove();
					children.remove("AREA_BTN");
					areaButton = null;
				}

				playButton.setPosition(Assets.getScreenWidth() / 2, bottomY, Align.bottom);
			}else {
				if(areaButton == null){
					areaButton = new AreaButton();

					// Inserting it before the play button makes it draw beneath that button.
					addActorBefore(playButton, areaButton);
					children.put("AREA_BTN", areaButton);
				}

				float x;

				// The pair is spaced within a 480-wide band: the free width is split in three and
				// one third becomes the gap. Example: play 200 and area 100 give space 180, gap 60
				// and x = center - 180, so play spans x to x + 200 and area x + 260 to x + 360,
				// centered as a pair.
				float space = 480 - playButton.getWidth() - areaButton.getWidth();

				float width = playButton.getWidth() + areaButton.getWidth();

				float spaceX = space / 3;

				x = Assets.getScreenWidth() / 2 - (width + spaceX) / 2;


				playButton.setPosition(x, bottomY);
				areaButton.setPosition(playButton.getRight() + spaceX, bottomY);
			}

			if(MissionQueueHandler.isUnlocked()){
				if(missionQueueBar == null){
					if(MissionQueueHandler.getInstance().hasMission() == true && MissionQueueHandler.getInstance().currentMission.isFinished() == false){
						refreshMissionQueue();
					}
				}

				// The bar is dropped once no mission exists or the current one is finished;
				// nothing here changes while the queue is locked.
				if(missionQueueBar != null){
					if(MissionQueueHandler.getInstance().hasMission() == false || MissionQueueHandler.getInstance().currentMission.isFinished() == true){
						if(missionQueueBar != null) {
							children.remove("MISSION_QUEUE_BAR_COMP");
							missionQueueBar.remove();
						}
						missionQueueBar = null;
					}
				}
			}
		}

		@Override
		public final void reset(){
			super.reset();
			// Running layout again after reset brings the buttons and bar in line with the current
			// contest and mission state.
			layoutButtons();
		}
	}
}
