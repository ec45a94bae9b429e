/*
 * Draws a number card offscreen and returns the result as a texture region. renderCard takes a
 * renderer from the pool and builds a group with the coins region centred and the label near the
 * lower right corner. It draws that group into the renderer's frame buffer using the shared sprite
 * batch, then restores the batch projection it saved first. Each renderer is also kept in cache,
 * so its frame buffer, and the region pointing at it, stay referenced after the call.
 */
package dailybonus;

import app.input.LabelFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;

import java.util.LinkedList;

public final class CardRenderer implements Pool.Poolable {
    public static LinkedList<CardRenderer> cache = new LinkedList<>();
    public FrameBuffer frameBuffer;
    public TextureRegion region;

    /**
     * Evaluates to 1.5 / 2 * 0.5 = 0.375, so the buffer is (int)(342 * 0.375) = 128 by (int)(501 *
     * 0.375) = 187 pixels.
     */
    public float scale = 1.5f / (1600.f / 800) * 0.5f;
    public Matrix4 projection;

    public String atlasName;
    public String label;

    public CardRenderer() {
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888,
                (int) (342.f * scale), (int) (501.f * scale),
                false);
        region = new TextureRegion();
        projection = new Matrix4();
    }

    public static TextureRegion renderCard(String label) {
        final CardRenderer r = Pools.obtain(CardRenderer.class);
        r.atlasName = "coins";
        r.label = label;
        cache.add(r);
        // Saved before setToOrtho2D overwrites the batch projection, and copied back once drawing
        // has ended.
        r.projection.set(MatchGame.instance.spriteBatch.getProjectionMatrix());

        // Compose group
        final Group group = new Group();
        group.setSize(r.scale * 342.f, r.scale * 501.f);

        final Image image = new Image(MatchGame.getAtlasRegion("bonuses_atlas", r.atlasName));
        image.setPosition(
                group.getWidth() / 2f + r.scale * 0f,
                group.getHeight() / 2f + r.scale * 0,
                Align.center
        );

        final Actor text = LabelFactory.labelWithFontKey(r.label, "card_text");
        // With scale 0.375 the label sits 15 units in from the group's right edge and 15 up from
        // its bottom.
        text.setPosition(group.getRight() - text.getWidth() - r.scale * 40,
                0 + r.scale * 40);
        group.addActor(image);
        group.addActor(text);

        // Render group

        // Bind frame buffer
        r.frameBuffer.begin();

        // Prepare OpenGL states
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Setup view size
        MatchGame.instance.spriteBatch.getProjectionMatrix()
                .setToOrtho2D(0, 0,
                        342.f * r.scale, 501.f * r.scale);

        // Begin spriteBatch
        MatchGame.instance.spriteBatch.begin();

        // Draw a scene
        group.draw(MatchGame.instance.spriteBatch, 1);

        // End spriteBatch
        MatchGame.instance.spriteBatch.end();

        // Unbind frame buffer
        r.frameBuffer.end();

        // Restore projection
        MatchGame.instance.spriteBatch.getProjectionMatrix().set(r.projection);

        r.region.setRegion(r.frameBuffer.getColorBufferTexture());
        // Flipped vertically because OpenGL frame buffer textures are stored bottom-up.
        r.region.flip(false, true);
        return r.region;
    }

    @Override
    public void reset() {}
}
