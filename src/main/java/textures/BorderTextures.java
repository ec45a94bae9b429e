/*
 * Ten static region slots shared by all users; each one stays null until something assigns it, and
 * nothing here loads or disposes them.
 */
package textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The board's border: straight edges and the outer and inner corners. The loading screen fills them
 * from the ui atlas; LevelScreen draws them around the cells.
 */
public final class BorderTextures {
	public static TextureRegion horizontalEdge, verticalEdge;
	public static TextureRegion outerTopLeft, outerTopRight, outerBottomLeft, outerBottomRight;
	public static TextureRegion innerTopLeft, innerTopRight, innerBottomLeft, innerBottomRight;
}
