/*
 * Builds a task popup that shows world progress toward a chest and up to three task rows, each
 * with a button priced in golden tickets. While the popup is open, it also lays a separate ticket
 * counter exactly over the HUD's ticket item. buildContent reads the current area, session row and
 * progress counts from AreaManager, places the progress bar near the top and stacks the task rows
 * downward beneath it. onOpenStart finds the HUD counter and creates the overlay panel;
 * markDismissed removes that panel and refreshes the HUD counter, so it depends on onOpenStart
 * having run first in the same open. Each row button fires PendingAction code 9, carrying this
 * popup and that row's cell info.
 */
package app.popup;

import app.area.AreaManager;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.bonus.GoldTicketsCounter;
import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.effect.EffectHandler;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.input.Localization;
import app.screen.BaseScreen;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import app.widgets.NinePatchActor;

public final class BackgroundTasksPopup extends TaskPopup {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the button of each visible task row, in display order. buildContent sizes it to three,
     * and slots past the number of rows actually shown stay null.
     */
    public Group[] rows;
    /**
     * Overlay ticket counter created in onOpenStart and added next to the popup content;
     * markDismissed sets it back to null.
     */
    public GoldTicketsCounter panel;
    /**
     * The HUD's own ticket counter, found under UPPER_PANEL; it is refreshed on dismissal so it
     * shows the count after the overlay is gone.
     */
    public GoldTicketsCounter ticketItem;

    public BackgroundTasksPopup() {
        super("backgrond_task_popup_title", 5, 5);
    }

    @Override
    public final void onOpenStart() {
        //gets the ticket item and converts it to target coordinates
        ChildrenGroup hud = BaseScreen.current.getHud();
        // The HUD is expected to hold a ChildrenGroup named UPPER_PANEL with a GoldTicketsCounter
        // child named ticket_item.
        ChildrenGroup upperPanel = (ChildrenGroup) hud.getChild("UPPER_PANEL");

        Group item;
        // ticketItem is assigned as the first step of a walk up that item's parent chain.
        for (item = this.ticketItem = (GoldTicketsCounter) upperPanel.getChild("ticket_item"); item != null; item = item.getParent()) {
            item.getY();
            item.getX();
        }

        panel = new GoldTicketsCounter();

        // Align value 1 is Align.center, so the old label's centre is captured before the label is
        // replaced, and the new label is centred on the same spot.
        float x = panel.item.getX(1);

        float y = panel.item.getY(1);
        if(panel.item != null)
        {
            panel.item.remove();
        }

        // The replacement label starts at "0"; updateCount at the end of the method fills in the
        // real value.
        panel.item = LabelFactory.createLayer("0", MatchGame.getStringRaw("money_count_upper_panel"), GameConstants.brownColor, "PopupAbs");
        panel.item.setPosition(x, y, 1);
        panel.item.setAlignment(1);
        panel.addActor(panel.item);
        // The panel goes into the content's parent rather than into content, so the coordinates
        // computed below are in that parent's space.
        content.getParent().addActor(panel);

        Actor targetPanel = panel;

        // Converts the HUD item's absolute position into the parent's local space as
        // abs(ticketItem) minus abs(parent). For example, an item at 300 with the parent at 100
        // gives 200, so the panel's lower-left corner lands on the item's.
        float tx = -ActorUtils.getAbsoluteX(content.getParent());
        tx += ActorUtils.getAbsoluteX(ticketItem);

        float ty = -ActorUtils.getAbsoluteY(content.getParent());
        ty += ActorUtils.getAbsoluteY(ticketItem);
        targetPanel.setPosition(tx, ty);

        panel.updateCount();
    }

    @Override
    public final void onOpenFinished() {
    }

    @Override
    public final void markDismissed() {
        // The panel is removed and nulled here, so markDismissed expects onOpenStart to have
        // created a panel during the same open.
        dismissed = true;
        panel.remove();
        panel = null;
        // Refreshes the HUD counter now that the overlay that stood in for it has been removed.
        ticketItem.updateCount();
    }

    @Override
    public final void buildContent(Group parent) {
        super.buildContent(parent);
        // Three slots match the cap of three rows in the loop below.
        this.rows = new Group[3];
        AreaManager.getInstance();
        // The session index picks which row of the current area's cell grid supplies the tasks.
        int areaIndex = AreaManager.getCurrentItemSessionIndex();
        AreaRegistry.AreaSpec[] areas = AreaRegistry.getInstance().areas;
        AreaManager.getInstance();
        AreaRegistry.AreaSpec coinSpec = areas[AreaManager.getCurrentAreaIndex()];
        AreaRegistry.CellInfo[] row = coinSpec.getCells()[areaIndex];
        AreaManager.getInstance();
        LevelScreen levelScreen = AreaManager.getActiveLevel();
        AreaManager.getInstance();
        // typeId and row1 become the numerator and denominator of the progress bar and its text.
        int typeId = AreaManager.getCollectedCount();
        AreaManager.getInstance();
        int row1 = AreaManager.getLevelProgress();
        // Flags on the active level mark cells that the loop below skips.
        EffectHandler itemFlags = levelScreen.itemFlags;
        ScalableNonTransformableGroup progressBar = new ScalableNonTransformableGroup();

        //progress
        NinePatch itemImage = MatchGame.loadAtlas("tasks_popup_atlas").createPatch("popup_bar");
        // The background bar is 75% of the content width and 80 high. For example, content 600
        // wide gives a 450 bar, and the frame inside it is 70 narrower, at 380.
        Actor progressBar1 = new NinePatchActor(itemImage, this.content.getWidth() * 0.75f, 80);

        itemImage = MatchGame.loadAtlas("tasks_popup_atlas").createPatch("popup_progress_bar");
        Actor progressFrame = new NinePatchActor(itemImage,  progressBar1.getWidth() - 70, 0);
        progressFrame.setPosition(20, progressBar1.getHeight() / 2f - 5, Align.left);

        // Fill width is the frame width minus 4, times the ratio. With a 380 frame and 3 of 4
        // collected, that is 376 × 0.75 = 282, starting 2 in from the frame's left edge.
        float progressLineX = progressFrame.getWidth() - 4f;
        float progressRatio = (float) typeId / row1;
        itemImage = MatchGame.loadAtlas("tasks_popup_atlas").createPatch("popup_filling_progress_bar");
        Actor progressFill = new NinePatchActor(itemImage, progressLineX * progressRatio, 0);
        progressFill.setPosition(progressFrame.getX() + 2, progressFrame.getY() + progressFrame.getHeight() / 2f, Align.left);

        if (progressRatio == 0) {
            progressFill.setVisible(false);
        }

        Actor chestImage = new AtlasImage("tasks_popup_atlas", "popup_chest_icon");
        // The chest is centred horizontally on the frame's right end, with its bottom 15 below the
        // frame's y.
        chestImage.setPosition(progressFrame.getRight(), progressFrame.getY() - 15, Align.bottom);

        // Progress text is centred midway between the frame's start and the chest's right edge,
        // nudged 4 left; the title above reuses the same x.
        float progressTextX = (progressFrame.getX() + chestImage.getRight()) / 2f - 4f;
        String progressText = MatchGame.formatString("background_tasks_popup_world_progress", typeId, row1);
        Actor progressLabel = LabelFactory.createLayer(progressText, MatchGame.getStringRaw("background_tasks_popup_world_progress"), GameConstants.creamColor, "PopupAbs");
        progressLabel.setPosition(progressTextX, progressFrame.getY() + progressFrame.getHeight() / 2f, Align.center);

        Actor progressTitle = LabelFactory.createLocalizedLayer("background_tasks_popup_world_progress_title", GameConstants.brownColor, "PopupAbs");
        // Align value 4 is Align.bottom, so the title's bottom edge rests 5 above the frame's top.
        progressTitle.setPosition(progressTextX, progressFrame.getTop() + 5, 4);

        if (Localization.instance.gameLocale.equals("ru")) {
            progressTitle.setX(progressTitle.getX()-26);
        }

        progressBar.addActor(progressBar1);
        progressBar.addActor(progressFrame);
        progressBar.addActor(progressFill);
        progressBar.addActor(chestImage);
        progressBar.addActor(progressTitle);
        progressBar.addActor(progressLabel);
        progressBar.setSize(progressBar1.getWidth(), progressBar1.getHeight());
        // The progress block is centred horizontally, with its top 120 below the parent's top.
        progressBar.setPosition(parent.getWidth() / 2f, parent.getHeight() - 120f, Align.top);

        Actor yellowDivider = new AtlasImage("tasks_popup_atlas", "yellow_divider");
        yellowDivider.setPosition(progressBar.getX(Align.center), progressBar.getY() + 13, Align.top);
        // The divider's top sits 13 above the progress block's bottom. The first row's top is
        // placed 13 above the divider's bottom.
        float currentY = yellowDivider.getY() + 13;

        int rowIndex = 0;
        // Walks the cells in order and stops once three rows are shown, so rowIndex counts only
        // unflagged cells. For example, with cell A flagged and cells B to E not flagged, the rows
        // are B, C and D.
        for (int i = 0; i < row.length && rowIndex < 3; i++) {
            //do not show
            if (itemFlags.hasFlag(row[i].row)) continue;

            ScalableNonTransformableGroup rowGroup = new ScalableNonTransformableGroup();

            AreaRegistry.CellInfo item = row[i];
            int count = item.requiredCount;
            String iconName = item.iconId;
            String itemName = item.itemId;

            itemImage = MatchGame.loadAtlas("tasks_popup_atlas").createPatch("popup_bar");
            Actor bar = new NinePatchActor(itemImage, this.content.getWidth() * 0.75f, 0);

            Actor icon = new AtlasImage("tasks_popup_atlas", iconName);
            icon.setPosition(50, bar.getHeight() / 2f, Align.center);

            ShaderLabel itemLabel = LabelFactory.createLayer(MatchGame.translate(itemName), MatchGame.getStringRaw("background_tasks_popup_item_description"), GameConstants.brownColor, "PopupAbs");
            itemLabel.setPosition(91, bar.getHeight() / 2f, Align.left);
            itemLabel.setAlignment(Align.left);

            ScalableNonTransformableGroup button = new ScalableNonTransformableGroup();

            itemImage = MatchGame.loadAtlas("tasks_popup_atlas").createPatch("small_btn_popup");
            Actor buttonPatch = new NinePatchActor(itemImage, 110, 0f);

            ScalableNonTransformableGroup content = new ScalableNonTransformableGroup();

            Actor buttonText = LabelFactory.createLocalizedLayer("background_tasks_popup_item_btn", GameConstants.creamColor, "PopupAbs");
            String buttonString = MatchGame.getStringRaw("background_tasks_popup_item_btn");

            Actor lableCount = LabelFactory.createLayer(String.valueOf(count), buttonString, GameConstants.creamColor, "PopupAbs");
            Actor ticketIcon = new AtlasImage("tasks_popup_atlas", "golden_ticket_for_btn");
            // Button content runs left to right: text, then the ticket icon at the text's right
            // edge, then the count at the icon's right edge, all centred on the icon's mid-height.
            ticketIcon.setX(buttonText.getRight());

            buttonText.setY(ticketIcon.getHeight() / 2, Align.center);
            lableCount.setPosition(ticketIcon.getRight(), ticketIcon.getHeight() / 2, Align.left);

            content.addActor(buttonText);
            content.addActor(ticketIcon);
            content.addActor(lableCount);
            // Content width ends at the count's right edge, so centring the content on the patch
            // (align 1) centres the whole text, icon and count strip.
            content.setSize(lableCount.getRight(), ticketIcon.getHeight());
            content.setPosition(buttonPatch.getWidth() / 2f, buttonPatch.getHeight() / 2, 1);

            button.addActor(buttonPatch);
            button.addActor(content);
            button.setSize(buttonPatch.getWidth(), buttonPatch.getHeight());
            // The button's centre sits 65 in from the bar's right edge.
            button.setPosition(bar.getWidth() - 65, bar.getHeight() / 2f, Align.center);

            // The click passes this popup and the row's cell to PendingAction code 9.
            ActorUtils.setClickAction(button, new PendingAction(9, this,item));

            // Stores the button, not the whole row group, under its display position.
            this.rows[rowIndex] = button;

            rowGroup.addActor(bar);
            rowGroup.addActor(itemLabel);
            rowGroup.addActor(icon);
            rowGroup.addActor(button);
            rowGroup.setSize(bar.getWidth(), bar.getHeight());
            // Align value 10 is top plus left, so each row hangs down from currentY. The next
            // currentY is 4 below this row's bottom: a 70-high row with its top at 500 ends at
            // 430, so the next row's top is 426.
            rowGroup.setPosition(progressBar.getX(), currentY, 10);
            parent.addActor(rowGroup);
            currentY = rowGroup.getY() - 4;
            rowIndex++;
        }
        // The divider and progress block are added after the rows, so they draw on top of them.
        parent.addActor(yellowDivider);
        parent.addActor(progressBar);
    }
}
