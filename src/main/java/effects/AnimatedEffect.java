/*
 * A pooled flame effect with a glow that ends itself: act adds frame time to elapsed until it
 * passes the flame animation's duration, then sets finished, and draw renders nothing after that.
 * When mirrored, draw lays the whole current flame frame out twice, rotated 90 and -90 degrees
 * about the point. Otherwise it draws one copy upward and one rotated 180 degrees downward, each
 * cropped to a length from leftProgress or rightProgress. The glow frame for the same time goes on
 * top, and reset clears finished and elapsed so a pooled instance starts over.
 */
package effects;

import actors.GameBoard;
import app.effect3.EffectGroup;
import app.level2.LevelManager;
import app.util.DrawHelper;
import physics.Physics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

/**
 * A pooled animated flame effect drawn along a line, with a glow on top.
 */
public final class AnimatedEffect extends EffectGroup.Effect {
	/** Region reused to crop the flame frame. */
	public final TextureRegion region = new TextureRegion();

    public float elapsed;
    public boolean finished = false;
    public boolean mirrored;
    public int leftProgress, rightProgress;

	@Override
	public final boolean isFinished() {
		return finished;
	}

	@Override
	public final void act(float delta) {
		if (this.finished == false) {
			elapsed += delta;
			// Strictly greater, so a frame at exactly the duration is still drawn.
			if (elapsed > Physics.flameAnimation.getAnimationDuration())
				this.finished = true;
		}
	}

	@Override
	public final void free() {
		Pools.free(this);
	}

	@Override
	public final void draw(Batch batch, float alpha) {
		if (this.finished == false) {
			float x = this.getX();
			float y = this.getY();

			TextureRegion frame = Physics.flameAnimation.getKeyFrame(elapsed);

			// Origin at the horizontal center of the frame.
			float imageWidth = frame.getRegionWidth();
			float imageHeight = frame.getRegionHeight();
			float originX = -imageWidth * .5f;
			// Shifting x by minus half the width centers the frame on x, and the draw origin of
			// (half width, 0) is its bottom center, so every rotation pivots about the effect's
			// position.
			float originY = 0;

			// Backup batch color.
			float color = batch.getPackedColor();

			// Alpha combines the board's own alpha with the alpha passed in, so the effect fades
			// along with the board.
			batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, GameBoard.getInstance().getColor().a * alpha);

			// Scale shrinks as the board widens: 8 columns gives 1, 10 columns gives 0.8.
			float scale = 8f / (float)LevelManager.instance.boardCols;
			if (mirrored) {

				batch.draw(frame, x + originX, y + originY, -originX, 0, imageWidth, imageHeight, scale, scale, 90);
				batch.draw(frame, x + originX, y + originY, -originX, 0, imageWidth, imageHeight, scale, scale, -90);
			}
			else {
				// Draw upper layer.
				int upperHeight = (int)(leftProgress / scale);
				// leftProgress is in world units and dividing by scale turns it into frame pixels,
				// e.g. 400 at scale 0.8 is 500; the clamp keeps it within the frame's height.
				upperHeight = Math.min(upperHeight, frame.getRegionHeight());
				// The crop keeps the last rows of the frame in texture order, the part drawn
				// nearest the origin, so a short reach trims the far end of the flame.
				region.setRegion(frame, 0, frame.getRegionHeight() - upperHeight, frame.getRegionWidth(), upperHeight);

				batch.draw(region, x + originX, y + originY, -originX, 0, imageWidth, upperHeight, scale, scale, 0);

				// Draw bottom layer.
				int bottomHeight = (int)(rightProgress / scale);
				bottomHeight = Math.min(bottomHeight, frame.getRegionHeight());
				region.setRegion(frame, 0, frame.getRegionHeight() - bottomHeight, frame.getRegionWidth(), bottomHeight);
				batch.draw(region, x + originX, y + originY, -originX, 0, imageWidth, bottomHeight, scale, scale, 180);
				// Detaches the texture after both draws so the reused region holds none between
				// frames.
				region.setTexture(null);
			}

			// Draw glow.
			DrawHelper.drawRegion(batch, Physics.glowAnimation.getKeyFrame(elapsed), x, y, 0);

			// Restore batch color.
			batch.setPackedColor(color);
		}
	}

	@Override
	public final void reset() {
		this.finished = false;
		this.elapsed = 0;
	}
}
