/*
 * The level-map layer: a vertical scroll list of world items between the upper and bottom panels,
 * over a background picture scaled to cover that band. The constructor builds the scroll pane and
 * the background once. showForeground shows the children again and resizes the pane from the
 * current MetaScreen's bottom panel. reset does the same sizing, loads progress if needed,
 * re-binds and restacks every world item from the top down, then scrolls to the current world.
 * Both methods cast the current screen to MetaScreen, so they need it to be one.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.GameServices;
import com.zentafen.three.game.Progress;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import levels.LevelList;
import levels.LevelRange;
import levels.WorldBadge;
import levels.WorldHeader;
import levels.WorldItem;
import levels.WorldPanel;
import scene.PanelScreen;
import screens.Screens;
import util.Layout;
import util.SafeArea;

import java.util.Iterator;

public final class LevelsLayer extends MetaLayer {
    public LevelList levelList;
    public BottomExpendingScrollPane scrollPane;

    public LevelsLayer() {
        setTransform(false);
        PanelScreen screen = Screens.instance.currentScreen();
        float panelOffset = MetaScreen.OFFSET;
        float top = screen.getPanel("UPPER_PANEL").getY() + 5.0F;
        float bottom = Screens.instance.currentScreen().getPanel("BOTTOM_PANEL").getTop() - 5.0F;
        LevelList list = levelList = new LevelList();
        (scrollPane = new BottomExpendingScrollPane(list)).setSize(Layout.marginX() * 2.0F + 480, top - bottom);
        scrollPane.setPosition(-Layout.marginX(), bottom);
        scrollPane.layout();
        foreground.addActor(scrollPane);
        Texture texture = GameServices.texture("levels_bg.jpg");
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Linear filtering smooths the texture when it is scaled below.
        texture.setFilter(filter, filter);
        Actor image = new Image(new TextureRegion(texture));
        float inset = SafeArea.bottomInset();
        float imageTop = Screens.instance.currentScreen().getPanel("UPPER_PANEL").getY() + 35.0F;
        // The picture's band reaches 35px above the upper panel's bottom and extends below the
        // bottom panel's top by the safe-area inset plus another 10px.
        float imageBottom = Screens.instance.currentScreen().getPanel("BOTTOM_PANEL").getTop() - inset + -10.0F;
        float imageHeight = imageTop - imageBottom;
        // cover the area between the panels while keeping the aspect ratio
        float scale = Math.max(imageHeight / image.getHeight(), getWidth() / image.getWidth());
        image.setSize(image.getWidth() * scale, image.getHeight() * scale);
        // The picture is centred on x = 240, the middle of the 480 design width, and vertically on
        // the band's centre, so any overflow spreads evenly above and below.
        image.setX(240 - image.getWidth() / 2.0F);
        image.setY(imageHeight / 2.0F + imageBottom - image.getHeight() / 2.0F);
        background.addActor(image);
    }

    @Override
    public final void showForeground() {
        Iterator<Actor> iterator = foreground.getChildren().iterator();
        while (iterator.hasNext()) {
            iterator.next().setVisible(true);
        }
        PanelScreen screen = Screens.instance.currentScreen();
        float panelOffset = MetaScreen.OFFSET;
        float top = screen.getPanel("UPPER_PANEL").getY() + 5.0F;
        MetaScreen metaScreen = (MetaScreen) Screens.instance.currentScreen();
        float bottomY = metaScreen.bottomY;
        // Unlike the constructor, the bottom here comes from MetaScreen.bottomY plus the bottom
        // panel's height, so the pane follows the bottom panel's current position.
        float bottom = metaScreen.bottomPanel.getHeight() + bottomY - 5.0F;
        scrollPane.setSize(Layout.marginX() * 2.0F + 480, top - bottom);
        scrollPane.setPosition(-Layout.marginX(), bottom);
    }

    @Override
    public final void reset() {
        PanelScreen screen = Screens.instance.currentScreen();
        float panelOffset = MetaScreen.OFFSET;
        float top = screen.getPanel("UPPER_PANEL").getY() + 5.0F;
        MetaScreen metaScreen = (MetaScreen) Screens.instance.currentScreen();
        float bottomY = metaScreen.bottomY;
        float bottom = metaScreen.bottomPanel.getHeight() + bottomY - 5.0F;
        scrollPane.setSize(Layout.marginX() * 2.0F + 480, top - bottom);
        scrollPane.setPosition(-Layout.marginX(), bottom);
        LevelList list = levelList;
        Progress progress = GameServices.progress();
        if (!progress.loaded) {
            // Progress must be loaded before currentWorld is read below.
            progress.load();
        }
        WorldInfo currentWorld = progress.currentWorld;
        // lay the worlds out top-down and remember where the current one sits
        list.cursorY = -5.0F - list.spacing;
        for (WorldItem item : list.items) {
            WorldInfo world = item.world;
            boolean current = world.index == currentWorld.index;
            item.world = world;
            WorldHeader header = item.header;
            LevelRange range = header.range;
            // Example: if firstLevel returns 41 for a world with 20 levels, the header range is
            // 41..60.
            range.last = (range.first = Progress.firstLevel(1, world)) + world.levels.size - 1;
            header.current = current;
            WorldPanel panel = item.panel;
            panel.world = world;
            WorldBadge badge = panel.badge;
            badge.world = world;
            badge.current = current;
            item.reset();
            item.setY(list.cursorY - list.spacing);
            if (item.world == currentWorld) {
                // Saves where the current world sits and how tall it is: its panel height, plus
                // the amount by which its header range is taller than 92, plus 5.
                list.currentY = list.cursorY;
                float headerOffset = item.header.range.height - 92.0F;
                list.currentHeight = item.panel.getHeight() + headerOffset + 5.0F;
            }
            float cursorY = list.cursorY;
            float overlap = -(float) item.header.overlap;
            // Subtracting (height - overlap) means a header overlap shortens the step. Example: a
            // 300px panel with overlap 20 moves the cursor down 280, so the next item overlaps
            // this one by 20.
            list.cursorY = cursorY - (item.panel.getHeight() + overlap);
        }
        list.footer.reset();
        float currentHeight = levelList.currentHeight;
        // No extra offset while the current world's height fits within the scroll height less 92;
        // otherwise the scroll shifts by height - 276. Example: with a 600 scroll height, a height
        // of 450 gives 0, and a height of 550 gives 274.
        float extra = currentHeight < scrollPane.getScrollHeight() - 92.0F ? 0.0F : currentHeight - 276.0F;
        scrollPane.setScrollY(-levelList.currentY - levelList.spacing - 5.0F + extra);
        // The visible position jumps straight to the new scroll value instead of easing toward it.
        scrollPane.updateVisualScroll();
    }
}
