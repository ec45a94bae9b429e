/*
 * Labels whose text is drawn later, in batches, with a shared label shader. A label's own draw
 * only records its tinted colour, the batch transform and its position, then marks itself dirty.
 * drawGroup later walks the labels registered under each requested key, draws every dirty one from
 * those saved values and clears the flag. Registration lives in the static labelsByKey map: a
 * label joins when added to a stage or given a key, and leaves when removed from the stage,
 * re-keyed, or dropped by removeKey or clearKey.
 */
package app.effects5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TransformableDrawBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import app.input.Assets2;
import app.input.LabelShader;

public final class ShaderLabel extends Label {

    /**
     * Scratch colour reused for every label in drawGroup, so its value holds only while one label
     * is being drawn.
     */
    public static final Color tintColor = new Color();
    /**
     * Stays false until the first label is built with a font, which swaps in a fresh map; until
     * then drawGroup, removeKey and clearKey return at once.
     */
    public static boolean initialized = false;
    public static HashMap<String, Array<ShaderLabel>> labelsByKey = new HashMap();
    /**
     * Batch transform captured during the label's last draw call.
     */
    public final Affine2 transform;
    /**
     * Recomputed in drawGroup as the inverse of the batch transform at flush time multiplied by
     * the saved transform.
     */
    public final Affine2 inverseTransform;
    /**
     * Set by any origin setter; while false, drawGroup rotates and scales the text around the
     * label's centre.
     */
    public boolean originSet;
    /**
     * True from a draw call until drawGroup renders the label.
     */
    public boolean dirty;
    public float lastX;
    public float lastY;
    public String key;
    public boolean registered;
    public Color currentColor;

    // Always fails: a label cannot be built without a skin.
    public ShaderLabel() {
        super((CharSequence) null, (Skin) null);
        this.transform = new Affine2();
        this.inverseTransform = new Affine2();
    }

    public ShaderLabel(CharSequence text, Assets2.FontInfo font, Color color, String key) {
        super(text, new Label.LabelStyle(font.font, color));
        this.transform = new Affine2();
        this.inverseTransform = new Affine2();
        // Scale is the font's own scale plus the font info's offset, so 1.0 plus 0.2 gives 1.2; it
        // is applied before pack sizes the label.
        this.setFontScale(font.font.getScaleX() + font.scaleOffset, font.font.getScaleY() + font.scaleOffset);
        this.pack();
        this.currentColor = new Color();
        this.key = key;
        if (!initialized) {
            labelsByKey = new HashMap();
            initialized = true;
        }
    }

    /**
     * Keys are drawn in the order given and labels within a key in list order. The shader is set
     * only if some key has labels and is reset to the default afterwards. The batch must be a
     * TransformableDrawBatch, since glyph vertices are drawn through that cast.
     */
    public static void drawGroup(Batch batch, String... labels) {
        if (initialized) {
            boolean usedShader = false;

            for (int k = 0; k < labels.length; ++k) {
                String key = labels[k];
                if (labelsByKey.get(key) != null && ((Array) labelsByKey.get(key)).size > 0) {
                    if (!usedShader) {
                        batch.setShader(LabelShader.get());
                        usedShader = true;
                    }

                    for (int i = 0; i < ((Array) labelsByKey.get(key)).size; ++i) {
                        ShaderLabel label = (ShaderLabel) ((Array) labelsByKey.get(key)).get(i);
                        if (label.dirty) {
                            float originalX = label.getX();
                            float originalY = label.getY();
                            // Moves the label back to its position at draw time so layout and
                            // cache match what was recorded; the current position is restored
                            // below.
                            label.setPosition(label.lastX, label.lastY);
                            if (label.dirty) {
                                Matrix4 batchTransform = batch.getTransformMatrix();
                                // Maps vertices from the transform saved at draw time into the
                                // batch's current space; if both transforms are equal the product
                                // is the identity.
                                label.inverseTransform.set(batchTransform).inv().mul(label.transform);
                                label.validate();
                                BitmapFontCache cache = label.getBitmapFontCache();
                                // Tint starts from the recorded colour. The background uses it
                                // alone, while the glyphs also get the style's font colour
                                // multiplied in, so alpha 0.5 times font alpha 0.8 gives 0.4.
                                Color tint = tintColor.set(label.currentColor);
                                if (label.getStyle().background != null) {
                                    batch.setColor(tint.r, tint.g, tint.b, tint.a);
                                    label.getStyle().background.draw(batch, label.getX(), label.getY(), label.getWidth(), label.getHeight());
                                }

                                if (label.getStyle().fontColor != null) {
                                    tint.mul(label.getStyle().fontColor);
                                }

                                cache.tint(tint);
                                // A transformable cache gets rotation and scale about the origin;
                                // any other cache is only moved.
                                if (cache instanceof TransformableBitmapFontCache) {
                                    TransformableBitmapFontCache transformableCache = (TransformableBitmapFontCache) cache;
                                    if (label.originSet) {
                                        transformableCache.setOrigin(label.getOriginX(), label.getOriginY());
                                    } else {
                                        transformableCache.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
                                    }

                                    transformableCache.trnRotSclTo(label.getX(), label.getY(), label.getRotation(), label.getScaleX(), label.getScaleY());
                                } else {
                                    cache.setPosition(label.getX(), label.getY());
                                }

                                Array<TextureRegion> regions = cache.getFont().getRegions();
                                int j = 0;

                                // Glyph vertices are grouped per font page and each group is drawn
                                // with its page's texture; empty pages are skipped.
                                for (int rgnCount = regions.size; j < rgnCount; ++j) {
                                    if (cache.getVertexCount(j) > 0) {
                                        ((TransformableDrawBatch) batch).draw(((TextureRegion) regions.get(j)).getTexture(), cache.getVertices(j), 0, cache.getVertexCount(j), label.inverseTransform);
                                    }
                                }

                                // Cleared so that a label not drawn again before the next flush is
                                // skipped then.
                                label.dirty = false;
                            }

                            label.setPosition(originalX, originalY);
                        }
                    }
                }
            }

            if (usedShader) {
                batch.setShader(null);
            }

        }
    }

    /**
     * Drops from the key's list only labels not waiting to be drawn; dirty ones stay until a later
     * call, and the key stays in the map.
     */
    public static void removeKey(String key) {
        if (initialized && labelsByKey.containsKey(key)) {
            Array<ShaderLabel> labels = labelsByKey.get(key);
            for (int i = labels.size; --i >= 0; ) {
                ShaderLabel label = labels.get(i);
                if (!label.dirty) {
                    labels.removeIndex(i);
                    label.registered = false;
                }
            }

        }
    }

    /**
     * Unregisters every label under the key and removes the key even if some are still dirty, so
     * those labels are never flushed.
     */
    public static void clearKey(String key) {
        if (initialized && labelsByKey.containsKey(key)) {
            Array<ShaderLabel> labels = labelsByKey.get(key);
            for (int i = labels.size; --i >= 0; ) {
                labels.get(i).registered = false;
            }

            labelsByKey.get(key).clear();
            labelsByKey.remove(key);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        this.currentColor.set(this.getColor());
        this.currentColor.a *= parentAlpha;
        this.transform.set(batch.getTransformMatrix());
        this.lastX = this.getX();
        this.lastY = this.getY();
        this.dirty = true;
    }

    /**
     * Moves the label from its old key's list to the new key's list, creating that list on first
     * use; a null key leaves it unregistered.
     */
    public final void setKey(String key) {
        if (this.key != null && labelsByKey.get(this.key) != null) {
            labelsByKey.get(this.key).removeValue(this, true);
        }

        this.registered = false;
        this.key = key;
        if (this.key != null) {
            if (labelsByKey.get(this.key) == null) {
                labelsByKey.put(this.key, new Array(false, 16));
            }

            labelsByKey.get(this.key).add(this);
            this.registered = true;
        }
    }

    @Override
    public final void setOrigin(float originX, float originY) {
        this.originSet = true;
        super.setOrigin(originX, originY);
    }

    @Override
    public final void setOriginX(float originX) {
        this.originSet = true;
        super.setOriginX(originX);
    }

    @Override
    public final void setOriginY(float originY) {
        this.originSet = true;
        super.setOriginY(originY);
    }

    @Override
    public final void setStage(Stage stage) {
        // Joins its key's list when placed on a stage and leaves it when removed, so labels off
        // stage are not flushed; the list is created even on removal.
        super.setStage(stage);
        if (labelsByKey != null) {
            if (labelsByKey.get(this.key) == null) {
                labelsByKey.put(this.key, new Array(false, 16));
            }

            if (stage != null) {
                labelsByKey.get(this.key).add(this);
                this.registered = true;
            } else {
                labelsByKey.get(this.key).removeValue(this, true);
                this.registered = false;
            }
        }

    }

    @Override
    public final void setOrigin(int alignment) {
        this.originSet = true;
        super.setOrigin(alignment);
    }
}
