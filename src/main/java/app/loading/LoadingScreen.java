/*
 * Shows a loading screen with a background, a planet image, a progress bar and an animated label,
 * and in each render checks the DownloadManager's task list. Once every task has settled, it sets
 * the manager's paused flag, clears the tasks and runs the manager's onComplete callback. The
 * bar's fill and percent text are recomputed every frame from the average of each task's
 * elapsed-to-delay ratio. The label cycles its trailing dots on its own timer in act.
 */
package app.loading;

import app.bridge.GameConstants;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.effects5.ShaderTextLabel;
import app.game.ui.ScaledImageGroup;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.screen.BaseScreen2;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import app.widgets.NinePatchActor;

public final class LoadingScreen extends BaseScreen2 {

    /**
     * Kept in fields so render can resize the fill and rewrite the percent text every frame.
     */
    public ProgressBar progressBar;
    public DownloadLabel dotsLabel;

    @Override
    public void buildContent() {
        Texture yoMuza = MatchGame.loadTexture("loading_screen.jpg");
        yoMuza.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Image yoMuzaImage = new Image(yoMuza);

        // The background is only ever scaled up, height first and then width, so it covers the
        // stage. For a 400-high image on an 800-high stage the scale is 2 and both sides double;
        // an image already larger than the stage keeps its size.
        float scale = stage.getHeight() / yoMuzaImage.getHeight();
        if (scale > 1.0F) {
            yoMuzaImage.setSize(yoMuzaImage.getWidth() * scale, yoMuzaImage.getHeight() * scale);
        }

        scale = stage.getWidth() / yoMuzaImage.getWidth();
        if (scale > 1.0F) {
            yoMuzaImage.setSize(yoMuzaImage.getWidth() * scale, yoMuzaImage.getHeight() * scale);
        }

        yoMuzaImage.setX(GameConstants.worldHeight / 2.0F - yoMuzaImage.getWidth() / 2.0F);
        yoMuzaImage.setY(GameConstants.worldWidth / 2.0F - yoMuzaImage.getHeight() / 2.0F);

        stage.addActor(yoMuzaImage);

        Texture planetTexture = MatchGame.getTexture("jewels_planet");
        planetTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        ScaledImageGroup planet = new ScaledImageGroup(new TextureRegion(planetTexture), 0.67F);
        // Half the group's width and height are subtracted, so the planet's middle lands at (240,
        // 480).
        planet.setPosition(240 - planet.getWidth() / 2.0F + 0.0F, 400 - planet.getHeight() / 2.0F + 80.0F);
        addLayer(planet);

        ScreenMetrics.getTotalTopInset();
        Assets.getOffsetY();

        this.progressBar = new ProgressBar();
        this.dotsLabel = new DownloadLabel();
        // The bar's bottom edge sits 60 units above the total top inset, shifted by the negated
        // asset Y offset. The dots label then gets its bottom on the bar's top, so it sits
        // directly above the bar.
        float bannerOffset = -Assets.getOffsetY();
        this.progressBar.setPosition(240.0F, ScreenMetrics.getTotalTopInset() + bannerOffset + 60.0F, Align.bottom);
        this.dotsLabel.setPosition(240.0F, this.progressBar.getTop(), Align.bottom);

        addLayer(this.progressBar);
        addLayer(this.dotsLabel);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float deltaTime) {
        // The settle check runs before the progress update, so on the frame that finishes, the bar
        // is computed from the already cleared list.
        DownloadManager manager = DownloadManager.getInstance();
        if (manager.tasks != null) {
            // Finish once every task has reached state 1 or 2
            boolean allSettled = true;
            for (int i = 0; i < manager.tasks.size; ++i) {
                // A task in any other state sets the flag false and stops the scan. An empty list
                // leaves the flag true.
                if (manager.tasks.get(i).retries == 1 || manager.tasks.get(i).retries == 2) {
                    allSettled = true;
                } else {
                    allSettled = false;
                }

                if (!allSettled) {
                    break;
                }
            }

            if (allSettled) {
                // paused stays true only if every task is in state 1; the first task in state 2
                // resets it to false and stops the scan. Example: states 1,1 give true, while 1,2
                // give false.
                manager.paused = true;

                for (int i = 0; i < manager.tasks.size; ++i) {
                    boolean finished;
                    if (manager.tasks.get(i).retries == 1) {
                        finished = true;
                    } else {
                        finished = false;
                    }

                    if (!finished) {
                        manager.paused = false;
                        break;
                    }
                }

                // The list is cleared before the callback, so onComplete runs with an empty task
                // list.
                manager.tasks.clear();
                Runnable onComplete = manager.onComplete;
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }

        super.render(deltaTime);
        ProgressBar bar = this.progressBar;
        DownloadManager progressManager = DownloadManager.getInstance();
        float progressSum = 0.0F;
        for (int i = 0; i < progressManager.tasks.size; ++i) {
            DownloadTask task = progressManager.tasks.get(i);
            // Each task adds elapsed / delay, computed in double; a task halfway through its delay
            // adds 0.5.
            progressSum += (float) ((double) task.elapsed / (double) task.delay);
        }

        // Two tasks at 0.2 and 0.6 average to 0.4, and the clamp to 0..1 keeps overshooting tasks
        // from pushing the bar past full. With no tasks, the sum divided by 0 is NaN, which min
        // and max pass through; the progress > 0 test then fails, the fill is hidden and the int
        // cast gives 0%.
        float progress = Math.max(Math.min(progressSum / (float) progressManager.tasks.size, 1.0F), 0.0F);
        if (progress > 0.0F) {
            bar.fillBar.setVisible(true);
            // The fill spans the frame width minus a fillRatio inset on both sides: (350 - 2*3) *
            // 0.4 = 137.6. It is left-aligned at x 3 and centered vertically on the frame.
            bar.fillBar.setWidth((bar.barWidth - bar.fillRatio * 2.0F) * progress);
            bar.fillBar.setPosition(bar.fillRatio, bar.greenFrame.getHeight() / 2.0F, Align.left);
        } else {
            bar.fillBar.setVisible(false);
        }

        // The cast truncates, so 0.999 shows 99% and only a full 1.0 shows 100%. pack resizes the
        // label to its new text before it is recentered on the frame.
        int percent = (int) (progress * 100.0F);
        bar.percentLabel.setText(percent + "%");
        bar.percentLabel.pack();
        bar.percentLabel.setPosition(bar.greenFrame.getWidth() / 2.0F, bar.greenFrame.getHeight() / 2.0F, Align.center);
    }

    public static final class ProgressBar extends BaseGroup {
        public float barWidth;
        public float fillRatio;
        public NinePatchActor greenFrame;
        public NinePatchActor fillBar;
        public ShaderTextLabel percentLabel;

        /**
         * The group takes its size from barWidth and from the frame's height after creation, and
         * the percent label and fill are positioned against that frame.
         */
        public ProgressBar() {
            super();
            this.barWidth = 350.0F;
            this.fillRatio = 3.0F;
            this.greenFrame = new NinePatchActor(Assets.atlas.createPatch("fill_green_golden_frame"), this.barWidth, 0.0F);
            this.fillBar = new NinePatchActor(Assets.atlas.createPatch("fill_green"), 0.0F, 0.0F);
            this.percentLabel = LabelFactory.createTextLayer("0%", MatchGame.getStringRaw("download_bar_text"), GameConstants.creamColor);
            this.addActor(this.greenFrame);
            this.addActor(this.fillBar);
            this.addActor(this.percentLabel);
            // The fill starts hidden; render shows it only once progress is above zero.
            this.fillBar.setVisible(false);
            this.percentLabel.setPosition(this.greenFrame.getWidth() / 2.0F, this.greenFrame.getHeight() / 2.0F, Align.center);
            this.setSize(this.barWidth, this.greenFrame.getHeight());
        }
    }

    public static final class DownloadLabel extends BaseGroup {
        public String baseText = MatchGame.translate("download_screen_label");
        /**
         * Indexes 0 to 2 hold one to three dots, which act appends in turn.
         */
        public String[] dotSuffixes = new String[]{".", "..", "..."};
        public ShaderTextLabel label;
        public float elapsed;

        public DownloadLabel() {
            // The label is first built with the longest text, the base plus three dots, so the
            // group is sized to fit every step of the animation. The text is then reset to the
            // bare base.
            this.addActor(this.label = LabelFactory.createTextLayer(this.baseText + this.dotSuffixes[2], MatchGame.getStringRaw("download_screen_label"), GameConstants.creamColor));
            this.setSize(this.label.getWidth(), this.label.getHeight());
            this.label.setText(this.baseText);
            this.elapsed = 0.0F;
        }

        @Override
        public void act(float deltaTime) {
            super.act(deltaTime);
            this.elapsed += deltaTime;

            // Subtracting 4 wraps elapsed into 0..4 even after a long frame: 9.5 becomes 1.5 after
            // two passes and shows one dot.
            while (this.elapsed >= 4.0F) {
                this.elapsed -= 4.0F;
            }

            // Each full second adds one dot: none under 1 s, then one, two and three, then back to
            // none.
            if (this.elapsed < 1.0F) {
                this.label.setText(this.baseText);
            } else if (this.elapsed < 2.0F) {
                this.label.setText(this.baseText + this.dotSuffixes[0]);
            } else if (this.elapsed < 3.0F) {
                this.label.setText(this.baseText + this.dotSuffixes[1]);
            } else if (this.elapsed < 4.0F) {
                this.label.setText(this.baseText + this.dotSuffixes[2]);
            }
        }
    }
}
