/*
 * Popup showing one loaded promotion picture, shrunk to fit a given rectangle and centered at
 * (240, 400). The constructor passes false to the base class so the picture, bounds and source are
 * set before buildContent runs. Taps on the picture or the exit button go through
 * PromotionClickAction. Once the open animation ends, a request task built from the ad manager,
 * picture file and source is queued with no delay on HttpRetryListener's executor.
 */
package popups;

import app.effects5.ActorUtils;
import app.game.ui.ClickableAtlasImage;
import app.promotions.PictureFile;
import app.promotions.PromotionPictures;
import app.promotions.PromotionsManager;
import app.promotions.RequestTask;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zentafen.three.game.MatchGame;
import net.HttpRetryListener;

import java.util.concurrent.TimeUnit;

public class PromotionPopup extends AbstractPopup {
    public Rectangle bounds;
    public PromotionPictures.PromotionPicture promotionData;
    public String source;
    public ClickableAtlasImage exitButton;

    public PromotionPopup(PromotionPictures.PromotionPicture picture, Rectangle bounds) {
        super(false);
        this.promotionData = picture;
        this.bounds = bounds;
        this.source = "menu_popup";
        buildContent(content);
    }

    @Override
    public final void onOpenFinished() {
        PromotionsManager manager = MatchGame.instance.adManager;
        PictureFile file = promotionData.file;
        String source = this.source;
        HttpRetryListener request = new HttpRetryListener(new com.applovin.exoplayer2.a.w_2(5, manager, file, source), null);
        HttpRetryListener.retryExecutor.schedule(new RequestTask(request, 1), 0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void buildContent(Group layer) {
        if (!promotionData.ready) {
            // The picture's texture must already be loaded; construction fails otherwise.
            throw new GdxRuntimeException("Promotion must be loaded");
        }
        Texture texture = promotionData.texture;
        Image image = new Image(texture);
        // Scale only shrinks, never enlarges, and takes the tighter of the two ratios: a 300x1000
        // image in 480x800 bounds keeps width ratio 1, gets height ratio 0.8 and ends up 240x800.
        float scale = 1;
        if (image.getWidth() > bounds.width) {
            scale = bounds.width / image.getWidth();
        }
        if (image.getHeight() > bounds.height) {
            scale = Math.min(scale, bounds.height / image.getHeight());
        }
        image.setSize(image.getWidth() * scale, image.getHeight() * scale);
        image.setOrigin(Align.center);

        layer.addActor(image);

        ActorUtils.setClickAction(image, new PromotionClickAction(this, 0));

        layer.setSize(image.getWidth(), image.getHeight());
        layer.setOrigin(Align.center);
        layer.setPosition(480 / 2f, 400,
                Align.center);

        PromotionClickAction exitClick = new PromotionClickAction(this, 1);
        exitButton = new ClickableAtlasImage("popups_atlas", "exit_btn", exitClick);
        // The exit button sits in the top-right corner, 13 and 15 units in from the edges, using
        // the size set just above; layer and content are the same group here.
        exitButton.setX(content.getWidth() - exitButton.getWidth() - 13);
        exitButton.setY(content.getHeight() - exitButton.getHeight() - 15);
        layer.addActor(exitButton);
    }
}
