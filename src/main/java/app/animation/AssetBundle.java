/*
 * Loads a Spine skeleton from an internal JSON file against an atlas at the given scale and builds
 * the shared AnimationStateData from it. Every bundle is registered in the static live list.
 * releaseAll empties that list and runs each bundle's dispose chain: dispose, unload, onDispose,
 * release. The last step removes the bundle from live, and a subclass can hook in at any step.
 */
package app.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;

import skeleton.SkeletonLoader;

/**
 * A skeleton asset: the JSON file read against an atlas at a scale, giving the skeleton data and
 * the animation state data that every view of it shares.
 */
public class AssetBundle
{
    /** Bundles alive since the last {@link #releaseAll()}. */
    public static final Array<AssetBundle> live = new Array<>();

    public final float scale;
    public final SkeletonData modelData;
    public final AnimationStateData controllerData;

    public AssetBundle(TextureAtlas atlas, String json, float scale)
    {
        this.scale = scale;
        SkeletonLoader loader = new SkeletonLoader(atlas);
        // The scale is set before load, so the loaded data is already scaled.
        loader.scale = scale;
        modelData = loader.load(Gdx.files.internal(json));
        controllerData = new AnimationStateData(modelData);
        // The bundle is added only after both objects are built, so a load that throws leaves
        // nothing in live.
        live.add(this);
    }

    /** Release hook; subclasses drop their shared instance here or in the hooks it calls. */
    public void dispose()
    {
        unload();
    }

    public void unload()
    {
        onDispose();
    }

    public void onDispose()
    {
        release();
    }

    public void release()
    {
        live.removeValue(this, true);
    }

    /** Releases every live bundle, so the next use builds them afresh. */
    public static void releaseAll()
    {
        // A copy is taken first, because each dispose ends in release, which removes from live and
        // would otherwise change the list while it is being iterated.
        Array<AssetBundle> bundles = new Array<>(live);
        live.clear();
        for (AssetBundle bundle : bundles)
            bundle.dispose();
    }
}
