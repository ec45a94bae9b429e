/*
 * Builds a compensation form popup, stacked upward from a send button whose click runs
 * CompensationTask. Above the button sit eight booster counters in three columns, then a coins
 * field, an ads-free checkbox, a five-digit level counter and a name field prefilled with the
 * player's user id. CompensationFiller reads its public fields to build the JSON payload. Opening
 * moves keyboard focus to the name field and shows the on-screen keyboard. Closing hides the
 * keyboard, removes the input listener set up in the constructor, queues a reset when a
 * LevelScreen2 is current and resets the HUD.
 */
package app.popup;

import app.bonus.IconListGroup;
import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.Assets2;
import app.input.LabelFactory;
import app.input.LabelShader;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.slime.ActionRunnable;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import ui.ViewBinderHolder;

public final class CompensationPopup extends PopupBase {
    public static final int PAGE_TYPE;
    public AdsFreeCheckbox adsFreeCheckbox;
    public CounterRow levelCounter;
    public CursorTextField nameField;
    public CursorTextField coinsField;
    public BoosterItem[] mainBoosters;
    public BoosterItem[] extraBoosters;
    public BoosterItem[] specialBoosters;

    public CompensationPopup() {
        // The content is filled right after the base constructor. An input listener is then
        // installed on ViewBinderHolder.binder, and onCloseStart clears it again.
        super("COMPENSATION", 5);
        this.buildContent(this.content);
        final com.applovin.exoplayer2.m.t_2 callback = new com.applovin.exoplayer2.m.t_2(27);
        ViewBinderHolder.binder.setInputListener(new androidx.core.view.inputmethod.InputCallbackDispatcher(callback, 28));
    }

    @Override
    public final void onOpenFinished() {
        this.getStage().setKeyboardFocus(this.nameField);
        this.nameField.getOnscreenKeyboard().show(true);
        // Puts the cursor after the last character of the prefilled text.
        this.nameField.setCursorPosition(this.nameField.getText().length());
    }

    @Override
    public final void onCloseStart() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        ViewBinderHolder.binder.setInputListener(null);
        // This compares the exact class, so a subclass of LevelScreen2 does not queue the reset.
        if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
            app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
        }

        BaseScreen.current.getHud().reset();
    }

    @Override
    public final void buildContent(final Group group) {
        // Runs the base class's no-argument buildContent before this popup adds its own actors to
        // the group.
        this.buildContent();
        final String[] specialIds = new String[]{"LIGHTENING_ID", "DYNAMITE_ID", "HYPER_ID"};
        final String[] mainIds = new String[]{"ARROW_ID", "HAMMER_ID", "ROCKET_ID"};
        final String[] extraIds = new String[]{"SHUFFLE_ID", "GOLD_TICKETS_ID"};
        // The layout goes from the bottom up: send button, booster columns, coins row, checkbox,
        // level counter, then name field. Each is placed relative to the top of the one below it.
        final Actor sendLabel = LabelFactory.createLayer("SEND", "bitmap_23", GameConstants.creamColor, "PopupAbs");
        final NinePatch sendPatch = Assets.popupsAtlas.createPatch("action_button");
        float mainRight = 0.0F;
        // The button background is 60 wider than its label and takes its height from the patch.
        // The label is centered on it with alignment 1, center.
        final NinePatchActor sendBackground = new NinePatchActor(sendPatch, sendLabel.getWidth() + 60.0F, 0.0F);
        sendLabel.setPosition(sendBackground.getWidth() / 2.0F, sendBackground.getHeight() / 2.0F, 1);
        final Group sendButton = new Group();
        sendButton.addActor(sendBackground);
        sendButton.addActor(sendLabel);
        sendButton.setSize(sendBackground.getWidth(), sendBackground.getHeight());
        ActorUtils.setClickAction(sendButton, new CompensationTask(this, 0));
        group.addActor(sendButton);
        // Alignment 4 is bottom, so the button's bottom center sits at the group's bottom center.
        sendButton.setPosition(group.getWidth() / 2.0F, 0.0F, 4);
        // rowBottom is the shared base of the three booster columns. It later advances to the top
        // of the special column, which becomes the base of the coins row.
        float rowBottom = sendButton.getTop() + 20.0F;
        this.mainBoosters = new BoosterItem[3];
        float mainY = rowBottom;
        float mainLeft = 0.0F;

        // Main column: items are centered across and stacked upward, ARROW_ID at the bottom, then
        // HAMMER_ID, then ROCKET_ID. mainLeft and mainRight end as the last item's edges, and the
        // side columns are placed against them.
        for (int index = 0; index < this.mainBoosters.length; ++index) {
            final BoosterItem item = new BoosterItem(mainIds[index]);
            group.addActor(item);
            item.setPosition(group.getWidth() / 2.0F, mainY, 4);
            this.mainBoosters[index] = item;
            mainY = item.getTop();
            mainLeft = item.getX();
            mainRight = item.getRight();
        }

        this.extraBoosters = new BoosterItem[2];
        float extraY = rowBottom;

        // Extra column: its left edge sits 10 to the right of the main column, and its items stack
        // upward from rowBottom.
        for (int index = 0; index < 2; ++index) {
            final BoosterItem item = new BoosterItem(extraIds[index]);
            group.addActor(item);
            item.setPosition(10.0F + mainRight, extraY);
            this.extraBoosters[index] = item;
            extraY = item.getTop();
        }

        this.specialBoosters = new BoosterItem[3];

        for (int index = 0; index < 3; ++index) {
            final BoosterItem item = new BoosterItem(specialIds[index]);
            group.addActor(item);
            // Alignment 20 is bottom plus right, so each special item's right edge sits 10 left of
            // the main column. Each item is 55 high, so three of them raise rowBottom by 165.
            item.setPosition(mainLeft - 10.0F, rowBottom, 20);
            this.specialBoosters[index] = item;
            rowBottom = item.getTop();
        }

        final Actor coinsLabel = LabelFactory.createLayer("COINS:", "bitmap_26", GameConstants.brownColor, "PopupAbs");
        final NinePatch coinsPatch = Assets.popupsAtlas.createPatch("change_name_picture_container");
        final NinePatchActor coinsBackground = new NinePatchActor(coinsPatch, 200.0F, 65.0F);
        this.coinsField = new CursorTextField("0");
        final float centerX = group.getWidth() / 2.0F;
        final float labelWidth = coinsLabel.getWidth();
        // Centers the label, a 10 gap and the 200-wide background as one row. With a label 100
        // wide the row is 310 wide, so the label starts at centerX - 155 and the background at
        // centerX - 45.
        coinsLabel.setX(centerX - (coinsBackground.getWidth() + (labelWidth + 10.0F)) / 2.0F);
        coinsBackground.setPosition(coinsLabel.getRight() + 10.0F, rowBottom);
        coinsLabel.setY(coinsBackground.getY(1), 1);
        // The field is inset 18 on each side of its background and centered on it vertically.
        // Alignment 8 is left.
        this.coinsField.setSize(coinsBackground.getWidth() - 36.0F, 100.0F);
        this.coinsField.setMaxLength(8);
        this.coinsField.setX(coinsBackground.getX(8) + 18.0F, 8);
        this.coinsField.setY(coinsBackground.getY(1), 1);
        group.addActor(coinsLabel);
        group.addActor(coinsBackground);
        group.addActor(this.coinsField);
        (this.adsFreeCheckbox = new AdsFreeCheckbox()).setPosition(group.getWidth() / 2.0F, coinsBackground.getTop() + 10.0F, 4);
        group.addActor(this.adsFreeCheckbox);
        (this.levelCounter = new CounterRow()).setPosition(group.getWidth() / 2.0F, this.adsFreeCheckbox.getTop() + 10.0F, 4);
        group.addActor(this.levelCounter);
        final NinePatch namePatch = Assets.popupsAtlas.createPatch("change_name_picture_container");
        // The name background spans 80% of the popup's width and is centered on it. Its field uses
        // the same 18 inset and allows up to 200 characters.
        final NinePatchActor nameBackground = new NinePatchActor(namePatch, group.getWidth() * 0.8F, 65.0F);
        this.nameField = new CursorTextField(MatchGame.getGameData().getUserId());
        nameBackground.setX(group.getWidth() / 2.0F, 1);
        nameBackground.setY(this.levelCounter.getTop() + 10.0F, 4);
        this.nameField.setSize(nameBackground.getWidth() - 36.0F, 100.0F);
        this.nameField.setMaxLength(200);
        this.nameField.setX(nameBackground.getX(8) + 18.0F, 8);
        this.nameField.setY(nameBackground.getY(1), 1);
        group.addActor(nameBackground);
        group.addActor(this.nameField);
    }

    static {
        PAGE_TYPE = 0;
    }

    /**
     * A TextField using the bitmap_16 font in brown, with a brown cursor at least 2 wide. Its draw
     * switches the batch to LabelShader for its own text, then passes null to restore the default
     * shader so later actors draw normally.
     */
    public static final class CursorTextField extends TextField {
        public CursorTextField(final String text) {
            super(text, new TextField.TextFieldStyle(Assets2.instance.findStyle("bitmap_16").font, GameConstants.brownColor, null, null, null));
            final Drawable cursor = MatchGame.getRegionDrawable("popups_atlas", "cursor").tint(GameConstants.brownColor);
            cursor.setMinWidth(2.0F);
            this.getStyle().cursor = cursor;
        }

        @Override
        public final void draw(final Batch batch, final float parentAlpha) {
            batch.setShader(LabelShader.get());
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        }
    }

    /**
     * One tappable digit of the level counter: a 30-wide cell whose label shows count. Its click
     * goes to ActionRunnable 25.
     */
    public static final class CounterDigit extends BaseGroup {
        public ShaderLabel label;
        public int count = 0;

        public CounterDigit() {
            this.addActor(this.label = LabelFactory.createLayer("0", "bitmap_23", GameConstants.brownColor, "PopupAbs"));
            this.setSize(30.0F, this.label.getHeight());
            this.updateText();
            ActorUtils.setClickAction(this, new ActionRunnable(this, 25));
        }

        /**
         * Call after changing count. It repacks the label to the new text and recenters it in the
         * 30-wide cell.
         */
        public final void updateText() {
            this.label.setText("" + this.count);
            this.label.pack();
            this.label.setX(this.getWidth() / 2.0F, 1);
        }
    }

    /**
     * A "LEVEL: " label followed by five digits laid left to right, 4 apart. With a label 80 wide
     * the digits start at 80, 114, 148, 182 and 216, and the row is 250 wide, trailing gap
     * included.
     */
    public static final class CounterRow extends BaseGroup {
        public CounterDigit[] digits;

        public CounterRow() {
            this.digits = new CounterDigit[5];
            final Actor levelLabel = LabelFactory.createLayer("LEVEL: ", "bitmap_23", GameConstants.brownColor, "PopupAbs");
            this.addActor(levelLabel);
            float width = levelLabel.getWidth();

            for (int index = 0; index < this.digits.length; ++index) {
                this.digits[index] = new CounterDigit();
                this.addActor(this.digits[index]);
                this.digits[index].setX(width);
                width = this.digits[index].getRight() + 4.0F;
            }

            this.setSize(width, levelLabel.getHeight());
        }
    }

    /**
     * A frame with a check mark centered in it and a label 5 to its right, vertically centered. It
     * starts unchecked with the mark hidden, and its click goes to PendingAction 11, which
     * receives both the checkbox and the mark.
     */
    public static final class AdsFreeCheckbox extends BaseGroup {
        public boolean checked;

        public AdsFreeCheckbox() {
            final Actor frame = new AtlasImage(Assets.uiAtlas, "2d_place_frame");
            final Actor checkMark = new AtlasImage(Assets.uiAtlas, "check_mark");
            final Actor label = LabelFactory.createLayer("ADS FREE", "bitmap_20", GameConstants.brownColor, "PopupAbs");
            checkMark.setPosition(frame.getWidth() / 2.0F, frame.getHeight() / 2.0F, 1);
            label.setPosition(frame.getWidth() + 5.0F, frame.getHeight() / 2.0F, 8);
            this.addActor(frame);
            this.addActor(checkMark);
            this.addActor(label);
            this.setSize(label.getRight(), frame.getHeight());
            this.checked = false;
            checkMark.setVisible(false);
            ActorUtils.setClickAction(this, new PendingAction(11, this, checkMark));
        }
    }

    /**
     * A 110 by 55 counter for one booster: an icon plus a label showing count. Its origin is at
     * the center, and clicks are handled by ActionRunnable 24.
     */
    public static final class BoosterItem extends BaseGroup {
        public String itemId;
        public ShaderLabel countLabel;
        public AtlasImage icon;
        public int count;

        public BoosterItem(final String itemId) {
            this.itemId = itemId;
            int iconIndex = 0;
            this.count = 0;
            // The id is first mapped to an icon index, and the index then picks the image.
            // HAMMER_ID keeps the initial 0, while an id not listed gives -1 and a null icon.
            switch (itemId) {
                case "HAMMER_ID":
                    break;
                case "ARROW_ID":
                    iconIndex = 1;
                    break;
                case "ROCKET_ID":
                    iconIndex = 2;
                    break;
                case "HYPER_ID":
                    iconIndex = 3;
                    break;
                case "LIGHTENING_ID":
                    iconIndex = 4;
                    break;
                case "GOLD_TICKETS_ID":
                    iconIndex = 5;
                    break;
                case "SHUFFLE_ID":
                    iconIndex = 6;
                    break;
                case "DYNAMITE_ID":
                    iconIndex = 7;
                    break;
                default:
                    iconIndex = -1;
                    break;
            }

            AtlasImage image;
            switch (iconIndex) {
                case 0:
                    image = new AtlasImage(Assets.boosterAtlas, "hammer_small");
                    break;
                case 1:
                    image = new AtlasImage(Assets.boosterAtlas, "arrow_small");
                    break;
                case 2:
                    image = new AtlasImage(Assets.boosterAtlas, "rocket_small");
                    break;
                case 3:
                    image = new AtlasImage(Assets.boosterAtlas, "diamond_small");
                    break;
                case 4:
                    image = new AtlasImage(Assets.boosterAtlas, "lightening_small");
                    break;
                case 5:
                    image = new AtlasImage(Assets.boosterAtlas, "golden_ticket_top");
                    // Only the golden ticket image is rescaled, to half size.
                    image.rescale(0.5F);
                    break;
                case 6:
                    image = new AtlasImage(Assets.boosterAtlas, "shuffle_small");
                    break;
                case 7:
                    image = new AtlasImage(Assets.boosterAtlas, "dynamite_small");
                    break;
                default:
                    image = null;
                    break;
            }

            this.icon = image;
            (this.countLabel = LabelFactory.createLayer(this.count + "", "bitmap_18", GameConstants.brownColor, "PopupAbs")).setPosition(60.0F, 27.5F, 8);
            this.addActor(this.icon);
            this.addActor(this.countLabel);
            this.setSize(110.0F, 55.0F);
            this.setOrigin(1);
            ActorUtils.setClickAction(this, new ActionRunnable(this, 24));
        }
    }
}
