/*
 * Holds mutable timing, scale and count values, with no behavior.
 */
package fire;

public final class FireStats {

    public float lifeTime;
    public float fadeTime;
    public float startScale;
    public float endScale;
    public int count;

}
