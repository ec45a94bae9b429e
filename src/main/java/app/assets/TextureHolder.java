/*
 * A mutable holder for one Texture reference, which is null until it is set.
 */
package app.assets;

import com.badlogic.gdx.graphics.Texture;

public final class TextureHolder {
    public Texture texture;
}
