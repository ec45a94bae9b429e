/*
 * Fills a ParticleGroup with pooled particles placed on the outline of a rounded rectangle and
 * launched outward along its normal. Both spawn methods first lay out the single static EdgePath
 * from the given Bounds. Then, for each particle, they pick a random fraction of the outline
 * length. findSegment maps that fraction to one of eight edge or corner segments, edgePosition
 * turns it into a point, and edgeDirection turns it into the outward unit vector.
 */
package particles;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParticleSpawner {
    public static EdgePath edgePath = new EdgePath();

    /**
     * Adds particleCount particles at random points along the outline of bounds, each moving
     * outward at 150 to 200 units per second. A count of 0 or less adds none.
     */
    static public void spawn(ParticleGroup group, Bounds bounds, int particleCount, float spread) {
        // layout reads cornerSize, which is assigned only after this call. So this layout weights
        // corners by the previous call's value (10 on first use, 8 after spawnChildren), and
        // spread takes effect at the next layout.
        edgePath.layout(bounds);
        edgePath.cornerSize = spread;

        for (int i = particleCount; i > 0; i--) {
            // A random fraction of the outline length, from 0 up to but not including 1.
            float edgeNormalized = MathUtils.random();
            Particle particle = (Particle)Pools.obtain(Particle.class);
            // The explicit reset gives the particle a white tint, full alpha and no region before
            // the fields below are set, whatever state it was pooled in.
            particle.reset();
            // edgePosition returns the shared tempPosition vector, so its coordinates are copied
            // out before any further edgePosition call.
            Vector2 offset = edgePath.edgePosition(edgeNormalized);
            particle.posX = offset.x;
            particle.posY = offset.y;
            Vector2 slope = edgePath.edgeDirection(edgeNormalized);
            // The speed is applied along the outward unit normal. At a bottom-edge point the
            // normal is (0, −1), so a speed of 170 gives a velocity of (0, −170).
            float velocity = 150 + (MathUtils.random() * 50);
            particle.velocityX = slope.x * velocity;
            particle.velocityY = slope.y * velocity;
            particle.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
            particle.size = 0.3f + (MathUtils.random() * 0.1f);
            // Gravity 0 and drag 0.05–0.11 make particles glide outward and slow down. A sizeDecay
            // of 0.01 per step after 0.1 s takes a size of 0.35 to 0 in 35 steps, about 41 updates
            // in all.
            particle.gravity = 0;
            particle.drag = 0.05f + (MathUtils.random() * 0.06f);
            particle.sizeDecay = 0.01f;
            particle.fadeDelay = 0.1f;
            group.particles.add(particle);
        }
    }

    /**
     * Works like spawn, but each new particle copies region, gravity, sizeDecay and fadeDelay from
     * parent and builds its speed, size and drag on the parent's values.
     */
    static public void spawnChildren(ParticleGroup group, Bounds bounds, int particleCount, Particle parent) {
        // As in spawn, this layout uses the cornerSize left by the previous call, and the 8
        // assigned next applies from the following layout.
        edgePath.layout(bounds);
        edgePath.cornerSize = 8;

        for (int i = particleCount; i > 0; i--) {
            float edgeNormalized = MathUtils.random();
            Particle particle = (Particle)Pools.obtain(Particle.class);
            Vector2 offset = edgePath.edgePosition(edgeNormalized);
            particle.posX = offset.x;
            particle.posY = offset.y;
            Vector2 slope = edgePath.edgeDirection(edgeNormalized);
            // Each normal component multiplies the parent's velocity on that axis plus up to 50.
            // On the left edge, normal (−1, 0), a parent velocity of (30, 80) yields a velocityX
            // between −30 and −80 and a velocityY of 0.
            particle.velocityX = slope.x * (parent.velocityX + MathUtils.random() * 50);
            particle.velocityY = slope.y * (parent.velocityY + MathUtils.random() * 50);
            particle.region = parent.region;
            particle.size = parent.size + MathUtils.random() * 0.1f;
            particle.gravity = parent.gravity;
            particle.drag = parent.drag + MathUtils.random() * 0.06f;
            particle.sizeDecay = parent.sizeDecay;
            particle.fadeDelay = parent.fadeDelay;
            group.particles.add(particle);
        }
    }

    /**
     * The half-open range [start, end) of outline length that one edge or corner occupies.
     */
    public static final class Segment {
        public float start;
        public float end;

        public Segment(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * width and height are the straight edge lengths, so the rounded rectangle spans width +
     * 2·radius by height + 2·radius from (left, bottom). The constructor takes height before
     * width.
     */
    static public final class Bounds {
        public float left;
        public float bottom;
        public float height;
        public float width;
        public float radius;

        public Bounds(float left, float bottom, float height, float width, float radius) {
            this.left = left;
            this.bottom = bottom;
            this.height = height;
            this.width = width;
            this.radius = radius;
        }
    }

    // Outline of a rounded rectangle: four straight edges and four quarter-circle corners,
    // each mapped to a range of the total outline length.
    public static final class EdgePath {
        /**
         * One segment per EdgeSide. The segments are laid end to end, so their ranges do not
         * overlap and HashMap iteration order does not change which one findSegment returns.
         */
        public HashMap<EdgeSide, Segment> segments;
        public float totalLength;

        public enum EdgeSide {
            bottom,
            top,
            left,
            right,
            bottomLeft,
            topLeft,
            topRight,
            bottomRight
        }

        /**
         * Scales the corner arc lengths in layout only. It changes how often a corner is picked,
         * not the corner's radius.
         */
        public float cornerSize;
        public Bounds bounds = new  Bounds(0, 0, 1, 1, 1);
        public Vector2 tempPosition = new Vector2();

        /**
         * Builds the eight segments from the default unit bounds with unscaled quarter arcs (π/2
         * each, total 4 + 2π ≈ 10.28). layout later replaces these values with real bounds and
         * applies cornerSize.
         */
        public EdgePath() {
            cornerSize = 10;
            segments = new HashMap<EdgeSide, Segment>();
            float length = 0;

            Segment bottomSegment = new Segment(0, 0 + bounds.width);
            length = length + (bottomSegment.end - bottomSegment.start);
            segments.put(EdgeSide.bottom, bottomSegment);

            Segment topSegment = new Segment(length, length + bounds.width);
            length = length + (topSegment.end - topSegment.start);
            segments.put(EdgeSide.top, topSegment);

            Segment leftSegment = new Segment(length, length + bounds.height);
            length = length + (leftSegment.end - leftSegment.start);
            segments.put(EdgeSide.left, leftSegment);

            Segment rightSegment = new Segment(length, length + bounds.height);
            length = length + (rightSegment.end - rightSegment.start);
            segments.put(EdgeSide.right, rightSegment);

            Segment bottomLeftSegment = new Segment(length, length + (0.5f * (float)Math.PI * bounds.radius));
            length = length + (bottomLeftSegment.end - bottomLeftSegment.start);
            segments.put(EdgeSide.bottomLeft, bottomLeftSegment);

            Segment topLeftSegment = new Segment(length, length + (0.5f * (float)Math.PI * bounds.radius));
            length = length + (topLeftSegment.end - topLeftSegment.start);
            segments.put(EdgeSide.topLeft, topLeftSegment);

            Segment topRightSegment = new Segment(length, length + (0.5f * (float)Math.PI * bounds.radius));
            length = length + (topRightSegment.end - topRightSegment.start);
            segments.put(EdgeSide.topRight, topRightSegment);

            Segment bottomRightSegment = new Segment(length, length + (0.5f * (float)Math.PI * bounds.radius));
            length = length + (bottomRightSegment.end - bottomRightSegment.start);
            segments.put(EdgeSide.bottomRight, bottomRightSegment);

            totalLength = length;
        }

        /**
         * Scales the fraction by totalLength and returns the entry whose half-open range contains
         * it. A position outside every range, such as a fraction of exactly 1, gives null. An
         * empty segment (zero width or height) is never chosen.
         */
        public final Map.Entry<EdgeSide, Segment> findSegment(float normalizedPosition) {
            float position =  (normalizedPosition) * totalLength;
            Iterator i = segments.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                Segment segment = (Segment) entry.getValue();
                if (position >= segment.start && position < segment.end) {
                    return entry;
                }
            }
            return null;
        }

        /**
         * Returns a new unit vector pointing outward from the outline at the given fraction.
         * Straight edges get fixed axis normals; on corners, a start vector is rotated
         * counterclockwise by up to 90° as progress through the arc grows.
         */
        public final Vector2 edgeDirection(float normalizedPosition) {
            Map.Entry<EdgeSide, Segment> metrics = findSegment(normalizedPosition);
            float position =  (normalizedPosition) * totalLength;
            Segment segment = (Segment)metrics.getValue();
            float positionWithinSegment = -1;
            if (position >= segment.start && position < segment.end) {
                positionWithinSegment = (position - segment.start) / (segment.end - segment.start);
            }

            Vector2  result = new Vector2();
            switch (metrics.getKey()) {
                case bottom:
                    result.y = -1;
                    result.x = 0;
                    break;
                case top:
                    result.y = 1;
                    result.x = 0;
                    break;
                case left:
                    result.x = -1;
                    result.y = 0;
                    break;
                case right:
                    result.x = 1;
                    result.y = 0;
                    break;
                // bottomLeft turns from (−1, 0) toward (0, −1). Halfway through the arc it is
                // rotated 45°, to about (−0.71, −0.71).
                case bottomLeft:
                    result.x = -1;
                    result.y = 0;
                    result.rotate(positionWithinSegment * 90);
                    break;
                case topLeft:
                    result.x = 0;
                    result.y = 1;
                    result.rotate(positionWithinSegment * 90);
                    break;
                case topRight:
                    result.x = 1;
                    result.y = 0;
                    result.rotate(positionWithinSegment * 90);
                    break;
                case bottomRight:
                    result.x = 0;
                    result.y = -1;
                    result.rotate(positionWithinSegment * 90);
                    break;
            }
            return result;
        }

        /**
         * Writes the outline point for the fraction into tempPosition. Straight edges are offset
         * from the edge's start by the distance into the segment. Corners become a point on a
         * quarter circle of bounds.radius around the corner's centre.
         */
        public final Vector2 edgePosition(float normalizedPosition) {
            Map.Entry<EdgeSide, Segment> metrics = findSegment(normalizedPosition);
            float position =  (normalizedPosition) * totalLength;
            // This absolute distance is used on straight edges only. Corners use
            // cornerPositionNormalized because their segment length is scaled by cornerSize.
            float positionWithinSegment = position - (metrics.getValue()).start;
            Segment segment = metrics.getValue();
            float cornerPositionNormalized = -1;
            if (position >= segment.start && position < segment.end) {
                cornerPositionNormalized = (position - segment.start) / (segment.end - segment.start);
            }

            Vector2 result = tempPosition;
            switch (metrics.getKey()) {
                case bottom:
                    result.y = bounds.bottom;
                    result.x = bounds.left + bounds.radius + positionWithinSegment;
                    break;
                case top:
                    // Take bounds (left 0, bottom 0, height 20, width 40, radius 5) and cornerSize
                    // 10: edges span 0–120 and each corner about 78.54, for a total of about
                    // 434.16. A fraction of 0.1 gives 43.4, which lies 3.4 into top (40–80), so
                    // the point is (8.4, 30).
                    result.y = bounds.bottom + (2 * bounds.radius) + bounds.height;
                    result.x = bounds.left + bounds.radius + positionWithinSegment;
                    break;
                case left:
                    result.x = bounds.left;
                    result.y = bounds.bottom + bounds.radius + positionWithinSegment;
                    break;
                case right:
                    result.x = bounds.left + (2 * bounds.radius) + bounds.width;
                    result.y = bounds.bottom + bounds.radius + positionWithinSegment;
                    break;
                case bottomLeft:
                    // Corner points start from the same unit vector as edgeDirection, rotated by
                    // arc progress, scaled to radius and moved to the corner circle's centre,
                    // which lies radius inside both adjacent sides.
                    result.x = -1;
                    result.y = 0;
                    result.rotate(cornerPositionNormalized * 90);
                    result.scl(bounds.radius);
                    result.x += bounds.left + bounds.radius;
                    result.y += bounds.bottom + bounds.radius;
                    break;
                case topLeft:
                    result.x = 0;
                    result.y = 1;
                    result.rotate(cornerPositionNormalized * 90);
                    result.scl(bounds.radius);
                    result.x += bounds.left + bounds.radius;
                    result.y += (bounds.bottom + (2 * bounds.radius) + bounds.height) - bounds.radius;
                    break;
                case topRight:
                    result.x = 1;
                    result.y = 0;
                    result.rotate(cornerPositionNormalized * 90);
                    result.scl(bounds.radius);
                    result.x += (bounds.left + (2 * bounds.radius) + bounds.width) - bounds.radius;
                    result.y += (bounds.bottom + (2 * bounds.radius) + bounds.height) - bounds.radius;
                    break;
                case bottomRight:
                    result.x = 0;
                    result.y = -1;
                    result.rotate(cornerPositionNormalized * 90);
                    result.scl(bounds.radius);
                    result.x += (bounds.left + (2 * bounds.radius) + bounds.width)  - bounds.radius;
                    result.y += bounds.bottom + bounds.radius;
                    break;
            }
            return result;
        }

        /**
         * Copies bounds into the path's own Bounds and recomputes the eight segments in the order
         * bottom, top, left, right, then the four corners.
         */
        public final void layout(Bounds bounds) {
            this.bounds.left = bounds.left;
            this.bounds.bottom = bounds.bottom;
            this.bounds.height = bounds.height;
            this.bounds.width = bounds.width;
            this.bounds.radius = bounds.radius;

            // layout the segment positions
            float length = 0;
            float newEnd = 0;

            Segment bottomSegment = segments.get(EdgeSide.bottom);
            newEnd = 0 + this.bounds.width;
            bottomSegment.start = 0;
            bottomSegment.end = newEnd;
            bottomSegment = segments.get(EdgeSide.bottom);
            length = length + (bottomSegment.end - bottomSegment.start);

            Segment topSegment = segments.get(EdgeSide.top);
            newEnd = length + this.bounds.width;
            topSegment.start = length;
            topSegment.end = newEnd;
            topSegment = segments.get(EdgeSide.top);
            length = length + (topSegment.end - topSegment.start);

            Segment leftSegment = segments.get(EdgeSide.left);
            newEnd = length + this.bounds.height;
            leftSegment.start = length;
            leftSegment.end = newEnd;
            leftSegment = segments.get(EdgeSide.left);
            length = length + (leftSegment.end - leftSegment.start);

            Segment rightSegment = segments.get(EdgeSide.right);
            newEnd = length + this.bounds.height;
            rightSegment.start = length;
            rightSegment.end = newEnd;
            rightSegment = segments.get(EdgeSide.right);
            length = length + (rightSegment.end - rightSegment.start);

            Segment bottomLeftSegment = segments.get(EdgeSide.bottomLeft);
            // Each corner gets cornerSize times its quarter-arc length πr/2. With radius 5 and
            // cornerSize 10 that is about 78.54, against 40 for a 40-wide bottom edge, and a
            // radius of 0 gives corners no length.
            newEnd = length + cornerSize * 0.5f * (float)Math.PI * this.bounds.radius;
            bottomLeftSegment.start = length;
            bottomLeftSegment.end = newEnd;
            bottomLeftSegment = segments.get(EdgeSide.bottomLeft);
            length = length + (bottomLeftSegment.end - bottomLeftSegment.start);

            Segment topLeftSegment = segments.get(EdgeSide.topLeft);
            newEnd = length + cornerSize * 0.5f * (float)Math.PI * this.bounds.radius;
            topLeftSegment.start = length;
            topLeftSegment.end = newEnd;
            topLeftSegment = segments.get(EdgeSide.topLeft);
            length = length + (topLeftSegment.end - topLeftSegment.start);

            Segment topRightSegment = segments.get(EdgeSide.topRight);
            newEnd = length + cornerSize * 0.5f * (float)Math.PI * this.bounds.radius;
            topRightSegment.start = length;
            topRightSegment.end = newEnd;
            topRightSegment = segments.get(EdgeSide.topRight);
            length = length + (topRightSegment.end - topRightSegment.start);

            Segment bottomRightSegment = segments.get(EdgeSide.bottomRight);
            newEnd = length + cornerSize * 0.5f * (float)Math.PI * this.bounds.radius;
            bottomRightSegment.start = length;
            bottomRightSegment.end = newEnd;
            bottomRightSegment = segments.get(EdgeSide.bottomRight);
            length = length + (bottomRightSegment.end - bottomRightSegment.start);

            totalLength = length;
        }
    }
}
