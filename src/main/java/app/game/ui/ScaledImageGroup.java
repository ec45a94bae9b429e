/*
 * Holds one Image sized by a content scale factor and keeps the group's own size equal to the
 * image's. The group's transform is off, so its rotation, scale and origin setters are forwarded
 * to the image for these changes to show on screen.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import game.ui.widgets.BaseGroup;

/** Wraps an image whose bounds are sized by a content scale factor; transforms are mirrored onto the image. */
public class ScaledImageGroup extends BaseGroup {

    public float contentScale = 1.0f;
    public Image image;

    public ScaledImageGroup(Drawable drawable, float scale) {
        setTransform(false);
        image = new Image(drawable);
        // The Image starts at the drawable's natural size, so at scale 0.5 a 100 x 40 image
        // becomes 50 x 20.
        image.setBounds(0.0f, 0.0f, image.getWidth() * scale, image.getHeight() * scale);
        contentScale = scale;
        addActor(image);
        // The group's size follows the scaled image, so layout sees the scaled bounds.
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImageGroup(TextureRegion region, float scale) {
        setTransform(false);
        image = new Image(region);
        image.setBounds(0.0f, 0.0f, image.getWidth() * scale, image.getHeight() * scale);
        contentScale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public void rescale(float scale) {
        // Divides out the old factor before applying the new one: at 0.5, a 50-wide image becomes
        // 50 × 2 × 2 = 200 wide for rescale(2). The current contentScale must be nonzero.
        float inverse = 1.0f / contentScale;
        contentScale = scale;
        image.setBounds(0.0f, 0.0f,
                image.getWidth() * inverse * scale,
                image.getHeight() * inverse * scale);
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public void rotateBy(float amountInDegrees) {
        // Each transform override updates the group and then mirrors the same value onto the
        // image.
        super.rotateBy(amountInDegrees);
        image.rotateBy(amountInDegrees);
    }

    public void setDrawable(Drawable drawable) {
        image.setDrawable(drawable);
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        image.setOrigin(alignment);
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        image.setRotation(degrees);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        image.setScale(scale, scale);
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        image.setOrigin(originX, originY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        image.setScale(scaleX, scaleY);
    }

    public ScaledImageGroup(TextureAtlas atlas, String regionName, float scale, int index) {
        setTransform(false);
        // An index of -1 takes the region by name alone; any other value takes the indexed region.
        if (index == -1) {
            image = new Image(atlas.findRegion(regionName));
        } else {
            image = new Image(atlas.findRegion(regionName, index));
        }
        image.setBounds(0.0f, 0.0f, image.getWidth() * scale, image.getHeight() * scale);
        contentScale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }
}
