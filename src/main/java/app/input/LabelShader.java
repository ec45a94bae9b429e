/*
 * Builds one ShaderProgram from SpriteBatch's default shader on first request and shares it
 * statically.
 */
package app.input;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The shader that shader labels (app.effects5.ShaderLabel, ShaderTextLabel) and the cursor text
 * field draw their glyphs with. Made on first use; MatchGame.dispose disposes it and clears shader.
 */
public final class LabelShader {
	public static ShaderProgram shader;

	public static ShaderProgram get() {
		// Once shader is set back to null, the next call builds a new program.
		if (shader == null) {
			shader = SpriteBatch.createDefaultShader();
		}
		return shader;
	}
}
