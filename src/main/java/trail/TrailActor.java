/*
 * A pooled scene2d actor that draws a fading, glowing ribbon along a quadratic curve over a set
 * duration. Each frame act ages the stored points, culls any whose alpha has faded out, and adds a
 * new point sampled from the eased curve position at the head of the list. The z of each point
 * holds its age in seconds. draw renders the points as two mirrored triangle strips through the
 * shared immediate-mode renderer, then draws a growing glow at the curve end. Once it has no path,
 * or its path has finished and no points remain, draw frees the actor to its pool, and reset
 * returns its path and points to their pools.
 */
package trail;

import com.applovin.exoplayer2.a.l_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;

import app.screen.GameScreen;
import stage.GameStage;
import app.util.Curve;

import java.util.Iterator;
import java.util.LinkedList;

public final class TrailActor extends Actor implements Pool.Poolable
{
	public static Texture trailTexture;
	public static Texture glowTexture;
	
	public static LinkedList<TrailActor> activeTrails = new LinkedList<TrailActor>();
	
	public TrailPath path;
	
	public l_2 completionListener;

	public Color color = Color.WHITE;
	
	public Vector2 tangent = new Vector2();
	public Vector2 currentPoint = new Vector2();
	public Vector2 previousPoint = new Vector2();

	public float elapsed = 0;
	
	public Matrix4 transform = new Matrix4();
	
	public ImmediateModeRenderer20 renderer;
	
	public LinkedList<Vector3> points = new LinkedList<Vector3>();
	
	public TrailActor()
	{
		// Every instance draws through the single renderer owned by the game instance.
		renderer = MatchGame.instance.immediateRenderer;
	}
	
	@Override
	public final void act(float delta)
	{
		super.act(delta);
		
		elapsed += delta;
		
		float Z;
		Iterator<Vector3> iter = points.iterator();
		while (iter.hasNext())
		{
			Vector3 P = iter.next();
			// Aging runs before this frame's sample is added, so a new point at z 0, whose alpha
			// is 0, is not culled in the frame it appears.
			P.z += delta;
			
			Z = alphaAt(P.z);
			
			if (Z < 0.001f)
			{
				iter.remove();
				Pools.get(Vector3.class, 128).free(P);
			}
		}
		
		// The frame that crosses the duration still passes this check, and the clamp turns its
		// sample into the exact curve end. With duration 0.25, elapsed 0.24 and delta 0.02,
		// elapsed becomes 0.26, 0.24 < 0.25 holds, and elapsed is clamped to 0.25. On the next
		// frame elapsed minus delta equals the duration, so sampling stops and the listener fires
		// only once.
		if (path != null && elapsed - delta < path.duration)
		{
			elapsed = MathUtils.clamp(elapsed, 0, path.duration);
			
			// pow2In squares the progress, so the head starts slowly and speeds up: halfway
			// through the duration it samples the curve at t 0.25.
			Vector2 position = path.curve.valueAt(Interpolation.pow2In.apply(elapsed / path.duration));
			
			Vector3 point = Pools.get(Vector3.class, 128).obtain();
			point.x = position.x;
			point.y = position.y;
			point.z = 0;
			
			points.addFirst(point);
			
			// The head is the first element, so a list longer than 128 drops the oldest point from
			// the tail.
			if (points.size() > 128)
			{
				point = points.pollLast();
				Pools.get(Vector3.class, 128).free(point);
			}
			
			if (elapsed >= path.duration && completionListener != null)
				completionListener.a();
		}
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		if (path == null || (elapsed > path.duration && points.isEmpty()))
		{
			Pools.get(TrailActor.class).free(this);
			return;
		}
		
		if (points.size() < 2)
			return;
		
		// The batch is ended because the immediate renderer issues its own draws with additive
		// blending. The batch is begun again after the strips.
		batch.end();

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		// The stage camera is combined with the batch transform so the ribbon shares the batch's
		// coordinate space.
		this.transform.set(((GameStage)GameScreen.instance.stage).getCamera().combined).mul(batch.getTransformMatrix());

		trailTexture.bind();
		
		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
		int i = 0;
		while (i < points.size() - 1)
		{
			// Each segment emits an offset vertex and a centreline vertex. The index passed counts
			// from the tail, so the oldest points taper.
			drawSegment(points.size() - 1 - i, points.get(i), points.get(i + 1), +1, parentAlpha);
			++i;
		}
		// The last point has no following neighbour, so its direction comes from the previous
		// point with the flip reversed.
		drawSegment(0, points.get(i), points.get(i - 1), -1, parentAlpha);
		renderer.end();

		// The second strip mirrors the first onto the other side of the centreline.
		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
		int j = 0;
		while (j < points.size() - 1)
		{
			drawSegment(points.size() - 1 - j, points.get(j), points.get(j + 1), -1, parentAlpha);
			++j;
		}
		drawSegment(0, points.get(j), points.get(j - 1), +1, parentAlpha);
		renderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		batch.begin();
		
		float scale = 0;
		// The glow grows once the oldest point is older than the duration minus 0.1. With a
		// duration of 0.25 and an age of 0.3, scale is (0.3 - 0.15) × 3.3 = 0.495, capped at 0.9.
		if (points.getLast().z > path.duration - 0.1f)
			scale = Math.min(0.9f, (points.getLast().z - (path.duration - 0.1f)) * 3.3f);
		
		float effectAlpha = 1;
		if (points.getLast().z > path.duration + 0.5f)
			effectAlpha = Math.max(0, 1 - (points.getLast().z - (path.duration + 0.5f)) * 5);
		
		if (scale > 0.01f)
		{
			Texture texture = glowTexture;
			
			// The packed colour and the default blend function are restored after the glow is
			// drawn.
			final float color = batch.getPackedColor();

			batch.setColor(1, 1, 1, effectAlpha);
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			batch.draw
			(
				texture,

				path.curve.end.x - texture.getWidth() * scale / 2,
				path.curve.end.y - texture.getHeight() * scale / 2,

				texture.getWidth() * scale,
				texture.getHeight() * scale
			);

			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			batch.setPackedColor(color);
		}
	}
	
	public final void drawSegment(int i, Vector3 A, Vector3 B, int flip, float parentAlpha)
	{
		currentPoint.set(A.x, A.y);
		previousPoint.set(B.x, B.y);

		tangent.set(currentPoint).sub(previousPoint).nor();
		// Rotating the unit direction by 90° gives the offset direction.
		tangent.set(-tangent.y, tangent.x);
		
		float scale = i < 10 ? i / 10f : 1;
		float width = 0;

		// The width swells to 21.6 within the first 5% of the duration, eases back to 18 by 10%,
		// and holds until half. After that it follows alpha × 18, clamped to the range 10 to 18.
		if (A.z < 0.05f * path.duration)
			width = 21.6f * Interpolation.pow3Out.apply(A.z / (0.05f * path.duration));
		else if (A.z < 0.1f * path.duration)
			width = 18f + 3.6000001f * Interpolation.pow3Out.apply(1 - (A.z - (0.05f * path.duration)) / (0.05f * path.duration));
		else if (A.z < path.duration * 0.5f)
			width = 18;
		else
			width = MathUtils.clamp(alphaAt(A.z) * 18, 10, 18);

		tangent.scl(1 * scale * width / 2);
		tangent.scl(flip);
		
		this.renderer.color
		(
			color.r * this.getColor().r,
			color.g * this.getColor().g,
			color.b * this.getColor().b,

			alphaAt(A.z) * (i < 10 ? Interpolation.pow3In.apply(i / 10f) : 1) * color.a * parentAlpha * this.getColor().a
		);
		this.renderer.texCoord(0, 0);
		this.renderer.vertex(getX() + currentPoint.x + tangent.x, getY() + currentPoint.y + tangent.y, 0);
		
		this.renderer.color
		(
			color.r * this.getColor().r,
			color.g * this.getColor().g,
			color.b * this.getColor().b,

			alphaAt(A.z) * (i < 10 ? Interpolation.pow3In.apply(i / 10f) : 1) * color.a * parentAlpha * this.getColor().a
		);
		this.renderer.texCoord(1, 0);
		this.renderer.vertex(getX() + currentPoint.x, getY() + currentPoint.y, 0);
	}
	
	// Fades a point in, holds it, then fades it out according to its age.
	public final float alphaAt(float z)
	{
		// With a duration of 0.25, alpha rises linearly to 1 at age 0.025, holds until 0.125, then
		// reaches 0 at 0.625.
		if (z < 0.1f * path.duration)
			return z / (0.1f * path.duration);
		else if (z <= 0.5 * path.duration)
			return 1;
		else
			return 1 - Interpolation.sineOut.apply(MathUtils.clamp((z - path.duration * 0.5f) * 2, 0, 1));
	}

	@Override
	public final void reset()
	{
		// reset runs when the pool frees the actor, so the path, the points, and stage and list
		// membership are all released here.
		if (path != null)
			Pools.get(TrailPath.class).free(path);
		
		completionListener = null;

		path = null;
		elapsed = 0;

		transform.idt();

		for (Vector3 point : points)
			Pools.get(Vector3.class, 128).free(point);

		points.clear();

		activeTrails.remove(this);
		
		this.remove();
	}
	
	public static final class TrailPath
	{
		public Curve.QuadraticCurve curve;
		public float duration;
		
		public TrailPath()
		{
			curve = new Curve.QuadraticCurve(new Vector2(), new Vector2(), new Vector2());
			
			duration = 0.25f;
		}
	}
}
