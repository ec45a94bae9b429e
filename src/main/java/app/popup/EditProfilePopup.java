/*
 * Builds the edit-profile popup: a name text field, a scrolling grid of avatar tiles and the
 * button row under them. The constructor starts the BadWordFilter loading on its own thread and
 * registers an input listener, which onCloseStart removes again. On each frame, act strips
 * whitespace from the typed name and posts a NameEditAction whenever the length and nameValid
 * disagree. The confirm click also goes through NameEditAction. markDismissed may build the race
 * avatar texture once the popup is gone.
 */
package app.popup;

import app.booster.PopupManager;
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.LabelFactory;
import physics.Physics;
import ads.controller.Creature;
import app.chat.BadWordFilter;
import app.race.RaceContestManager;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.DistanceFieldFontTextField;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

/**
 * Popup edit_profile_popup
 *
 */
public final class EditProfilePopup extends TitledPopup {
	/**
	 * Read only by markDismissed: while true, dismissal builds the RaceContestManager avatar
	 * texture if a manager exists and has no texture yet.
	 */
	public boolean sessionStarted = false;
	public Runnable onClose;
	public DistanceFieldFontTextField nameField;
	public BadWordFilter profileData;
	/**
	 * Set in buildContent to the content group's vertical centre.
	 */
	public float groupY;
	/**
	 * Compared in act with the length test, so a NameEditAction is posted only while the flag
	 * disagrees with the current name length.
	 */
	public boolean nameValid;
	public Group cancelButton;
	public Group confirmButton;

	/**
	 * An 80x80 tile that shows the avatar region FakeContestant.REGIONS[index] under a frame, and
	 * swaps the frame image when selection changes.
	 */
	public final class AvatarItem extends Group
	{
		public static final int DEFAULT_INDEX = 0;
		
		public Image frame;
		public Image picture;
		public boolean selected;
		public int regionIndex;
		
		/**
		 * Returns at once when the state is unchanged, so repeated calls don't rebuild the frame.
		 * Otherwise the old frame is removed and the new one is added after the picture, so it
		 * draws on top.
		 */
		public final void setSelected(boolean selected)
		{
			if (selected != this.selected)
			{
				this.selected = selected;
				frame.remove();
				if (selected)
					frame = new Image(MatchGame.getAtlas("avatars").findRegion("current_picture_selection"));
				else
					frame = new Image(MatchGame.getAtlas("avatars").findRegion("picture_frame"));
				frame.setSize(80, 80);
				addActor(frame);

			}
		}
		/**
		 * The 78x78 picture is placed at (1,1) so that it sits inside the 80x80 frame. A click
		 * passes this tile's index to selectCallback.
		 */
		public AvatarItem(int index, OptionCallback selectCallback) {
			regionIndex = index;
			selected = false;
			picture = new Image(MatchGame.getAtlas("avatars").findRegion(FakeContestant.REGIONS[index]));
			frame = new Image(MatchGame.getAtlas("avatars").findRegion("picture_frame"));
			frame.setSize(80, 80);
			picture.setSize(78, 78);
			picture.setPosition(1, 1);
			addActor(picture);
			addActor(frame);
			setSize(80, 80);
			ActorUtils.setNamedClickAction(this, "ProfilePicItem"+index, new androidx.core.content.res.a_2(selectCallback, index, 12));
		}
	}
	/**
	 * One tile for each REGIONS entry, indexed like REGIONS and filled in buildContent.
	 */
	public AvatarItem[] avatarItems;
	public int selectedIndex;
	public EditProfilePopup(Runnable onClose)
	{
		super("edit_profile_popup_title",5);
		this.onClose = onClose;
		profileData = new BadWordFilter();
		// The name patterns load on their own thread; NameEditAction waits for loaded.
		new Thread(new Creature(profileData, 4)).start();
		// Registers an OptionCallback of kind 0 as the input listener. onCloseStart sets the
		// listener back to null.
		ui.ViewBinderHolder.binder.setInputListener(new androidx.core.view.inputmethod.InputCallbackDispatcher(new OptionCallback(this, 0),28));
	}
	
	@Override
	public final void markDismissed() {
		dismissed = true;
		// The avatar texture is built only once: the null check skips the build when a texture
		// already exists.
		if (sessionStarted && RaceContestManager.instance != null && RaceContestManager.avatarTexture == null)
		{
			RaceContestManager.buildAvatarTexture();
		}
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		// All whitespace is removed before counting, so "a b" counts as 2 characters and "a b c"
		// as 3.
		final String newName = nameField.getText().replaceAll("[\\s]", "");
		// Three or more characters means valid. Kind 1 is posted only while nameValid is false,
		// and kind 2 only while it is true, so the boundary lies between lengths 2 and 3.
		if (newName.length()>2 && !nameValid)
		{
			Gdx.app.postRunnable(new NameEditAction(this, 1));
		}
		else if (newName.length() <= 2 && nameValid)
		{
			Gdx.app.postRunnable(new NameEditAction(this, 2));
		}
			
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		ShaderLabel.drawGroup(batch, "PopupAbs");
	}
	
	@Override
	public final void onCloseStart() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		ui.ViewBinderHolder.binder.setInputListener(null);
		// isAssignableFrom accepts any BaseScreen subclass for the hud reset. The LevelScreen2
		// test uses exact class equality, so subclasses of LevelScreen2 don't queue the
		// ResetAction.
		if (BaseScreen.class.isAssignableFrom(MatchGame.getCurrentScreen().getClass()))
		{
			BaseScreen.current.getHud().reset();
			if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class)
				PopupManager.enqueue(new IconListGroup.ResetAction());
		}
	}
	
	@Override
	public final void onOpenFinished() {
		// The field gets stage focus before the keyboard opens, and the cursor goes after the last
		// character of the prefilled name.
		this.getStage().setKeyboardFocus(nameField);
		this.nameField.getOnscreenKeyboard().show(true);
		this.nameField.setCursorPosition(nameField.getText().length());
	}
	@Override
	public final void buildContent(Group content) {
		super.buildContent(content);

		this.groupY = content.getY(Align.center);

		NinePatch img = Assets.uiAtlas.createPatch("change_name_picture_container");

		// The name box is 480*0.65 = 312 wide and 65 high. The same patch is reused for the taller
		// picture box below.
		Actor box = new NinePatchActor(img, 480*0.65f, 65);
		
		nameField = new DistanceFieldFontTextField(Physics.createTextFieldStyle());
		nameField.setText(MatchGame.getPreferences().getString("USER_NAME_PREF_KEY", ""));

		box.setX(content.getWidth()/2, Align.center);
		box.setY(content.getHeight() + -190, Align.center);

		// This leaves 18 px of padding on each side of the box: 312 - 36 = 276 wide.
		nameField.setSize(box.getWidth()-36, 100);
		nameField.setMaxLength(20);
		nameField.setX(box.getX(Align.left)+18,Align.left);
		nameField.setY(box.getY(Align.center), Align.center);
		
		Actor topText = LabelFactory.createLocalizedLayer("edit_profile_popup_change_name_text", GameConstants.brownColor, "PopupAbs");
		topText.setY(box.getTop(),Align.bottom);
		topText.setX(box.getX(),Align.left);
		
		Actor botText = LabelFactory.createLocalizedLayer("edit_profile_popup_change_profile_pic_text", GameConstants.brownColor, "PopupAbs");
		botText.setY(box.getY(Align.bottom)-15, Align.top);
		botText.setX(box.getX(),Align.left);
		
		Actor pictureBox = new NinePatchActor(img, 480*0.65f, 240+10);
		pictureBox.setX(box.getX());
		pictureBox.setY(botText.getY(Align.bottom), Align.top);
		
		// The usable interior of the 250-high picture box is 250 - 17 = 233 high and 312 - 44 =
		// 268 wide.
		float avapicHeight = pictureBox.getHeight()-6-5-6;
		float avapicWidth = pictureBox.getWidth()-44;
		
		Group avapicGroup = new Group();
		// Rounds up, so the last row may be partial. For example, 10 regions give 3 rows plus 1,
		// which is 4 rows.
		int numRows = FakeContestant.REGIONS.length/3;
		if (FakeContestant.REGIONS.length%3 > 0)
			numRows++;
		// Tiles are 80 high with 14 px gaps, so 4 rows make 4*80 + 3*14 = 362.
		float avapicHeightAbsolute = numRows*80+(numRows-1)*14;
		avatarItems = new AvatarItem[FakeContestant.REGIONS.length];
		String selectPic = UserContestant.getUserAvatarPicRegion();
		boolean userRegionIsSet = false;
		// With y pointing up, rows start at the top of the group and step down 94 (80 + 14). The
		// three columns sit at x = 0, 94 and 188.
		float rowY = avapicHeightAbsolute;
		for (int i=0;i<numRows;i++)
		{
			for (int ii=0; ii<3 && i*3+ii<FakeContestant.REGIONS.length; ii++)
			{
				int index = i*3+ii;
				avatarItems[index] = new AvatarItem(index, new OptionCallback(this,1));
				avatarItems[index].setX(ii*94,Align.left);
				avatarItems[index].setY(rowY,Align.top);
				// Only the first tile whose region matches the user's avatar is selected. If none
				// matches, tile DEFAULT_INDEX (0) is selected after the loop.
				if (!userRegionIsSet && FakeContestant.REGIONS[index].equals(selectPic))
				{
					avatarItems[index].setSelected(true);
					userRegionIsSet = true;
				}
				avapicGroup.addActor(avatarItems[index]);
			}
			rowY -= 94;
		}
		if (!userRegionIsSet)
			avatarItems[AvatarItem.DEFAULT_INDEX].setSelected(true);
		// 254 is the width of three 80 px tiles plus two 14 px gaps.
		avapicGroup.setSize(254, avapicHeightAbsolute);
		// The pane is never taller than the box interior. With 4 rows, min(233, 362) = 233, so the
		// grid scrolls.
		float scrollPaneHeight = Math.min(avapicHeight, avapicGroup.getHeight());
		ScrollPane scrollPane = new ScrollPane(avapicGroup);
		scrollPane.setHeight(scrollPaneHeight);
		scrollPane.setWidth(avapicWidth);
		
		if (UserContestant.isUserHasProfilePic())
		{
			int selected = 0;
			// Unlike the grid loop, this scan keeps the last match. If nothing matches, selected
			// stays 0.
			for (int i=0;i<FakeContestant.REGIONS.length;i++)
			{
				if (UserContestant.getUserAvatarPicRegion().equals(FakeContestant.REGIONS[i]))
				{
					selected = i;
				}
			}
			// numShow is the number of whole rows that fit: 233/94 = 2. With y up, numRows-1-row
			// counts the selected row from the bottom, and subtracting numShow/2 aims to centre
			// it. Example: 4 rows with the selection in row 0 gives 3 - 0 - 1 = 2, so the pane
			// scrolls to y = 188. Negative results are clamped to 0.
			int numShow = (int)(scrollPaneHeight/94);
			int rowsOverHalf = numRows-1 - (selected/3) - numShow/2;
			rowsOverHalf = rowsOverHalf <0 ? 0 : rowsOverHalf;
			scrollPane.scrollTo(0,rowsOverHalf*94, avapicGroup.getWidth(), avapicGroup.getHeight());
			// Applies the scroll position right away instead of letting the pane animate toward
			// it.
			scrollPane.updateVisualScroll();
		}
		// Inset 22 px from the picture box's left edge and 6 px below its top.
		scrollPane.setX(pictureBox.getX()+8+14);
		scrollPane.setY(pictureBox.getY(Align.top)-6, Align.top);
		
		content.addActor(box);
		content.addActor(nameField);
		content.addActor(topText);
		content.addActor(botText);
		content.addActor(pictureBox);
		content.addActor(scrollPane);

		// Each button is 40% of the content width. Its height is left to the nine-patch, since 0
		// is passed.
		final float grreyPrecent = 0.4f;
		Group cancelButton;
		{
			final float grreyPrecentImpl=grreyPrecent;
			final String textRegion = "edit_profile_popup_btn";
			final String grreyRegion = "grey_action_button";
			cancelButton = new Group();

			NinePatch buttonGridImg = Assets.uiAtlas.createPatch(grreyRegion);

			TransformableLabel buttonLabel = LabelFactory.localizedLabel(textRegion);

			Actor buttonBackground = new NinePatchActor(buttonGridImg, content.getWidth() * grreyPrecentImpl, 0);
			buttonBackground.setY(0, Align.bottom);
			buttonBackground.setX(0,Align.left);

			buttonLabel.setAlignment(Align.center);
			buttonLabel.setX(buttonBackground.getWidth()/2,Align.center);
			// The label is placed 12 px above the exact centre of its background.
			buttonLabel.setY(buttonBackground.getHeight()/2+12*1, Align.center);

			cancelButton.addActor(buttonBackground);
			cancelButton.addActor(buttonLabel);
			cancelButton.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
			this.cancelButton=cancelButton;

		}

		Group confirmButton;
		{
			final float actionPrecent=grreyPrecent;
			final String textRegion = "edit_profile_popup_btn";
			final String actionRegion = "action_button";
			confirmButton = new Group();

			NinePatch buttonActionImg = Assets.uiAtlas.createPatch(actionRegion);

			TransformableLabel buttonLabel = LabelFactory.localizedLabel(textRegion);

			Actor buttonBackground = new NinePatchActor(buttonActionImg, content.getWidth() * actionPrecent, 0);
			buttonBackground.setY(0, Align.bottom);
			buttonBackground.setX(0,Align.left);

			buttonLabel.setAlignment(Align.center);
			buttonLabel.setX(buttonBackground.getWidth()/2,Align.center);
			buttonLabel.setY(buttonBackground.getHeight()/2+12*1, Align.center);

			confirmButton.addActor(buttonBackground);
			confirmButton.addActor(buttonLabel);
			confirmButton.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
		}

		selectedIndex = 0;
		// A confirm click runs NameEditAction of kind 0.
		ActorUtils.setNamedClickAction(confirmButton,"edit_profile_popup_btn",new NameEditAction(this,0));
		
		this.confirmButton=confirmButton;
		// Both buttons get the same position, centred 5 px below the content's bottom. Only
		// cancelButton is attached to content here, while confirmButton is kept in its field.
		cancelButton.setY(0-5);
		cancelButton.setX(content.getWidth()/2,Align.center);

		confirmButton.setY(0-5);
		confirmButton.setX(content.getWidth()/2,Align.center);

		content.addActor(cancelButton);

	}

}
