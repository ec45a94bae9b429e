/*
 * A static registry of particle-effect pools. createPool loads an effect, wraps it in a pool and
 * records it in poolsByName, while the named static fields hold pool references for direct use.
 * clearAll, guarded by initialized, empties each registered pool and the map, nulls the fields it
 * lists and lowers the flag. obtainEffect draws from trailEffects, so it needs that field to be
 * set and not yet cleared.
 */
package particles;

import com.applovin.exoplayer2.m.t_2;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffect;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.ArrayMap;

public final class ParticlePools {
    /**
     * clearAll does nothing while this is false, and clearAll itself sets it back to false at its
     * end.
     */
    public static boolean initialized = false;
    public static VelnedexParticleEffectPool effectPool1 = null;
    public static VelnedexParticleEffectPool rocketTrailPool = null;
    public static VelnedexParticleEffectPool rocketFrontPool = null;
    public static VelnedexParticleEffectPool stageTwoPool = null;
    public static VelnedexParticleEffectPool stageOnePool = null;
    public static VelnedexParticleEffectPool spawnEffects = null;
    public static VelnedexParticleEffectPool trailEffects = null;
    public static VelnedexParticleEffectPool effectPool8 = null;
    public static VelnedexParticleEffectPool stageThreePool = null;
    public static VelnedexParticleEffectPool starClearEffects = null;
    public static VelnedexParticleEffectPool activationPool = null;
    public static VelnedexParticleEffectPool flightPool = null;
    public static VelnedexParticleEffectPool hitEffects = null;
    public static VelnedexParticleEffectPool effectPool14 = null;
    public static VelnedexParticleEffectPool effectPool15 = null;
    public static VelnedexParticleEffectPool effectPool16 = null;
    public static VelnedexParticleEffectPool shakePool = null;
    public static VelnedexParticleEffectPool effectPool18 = null;
    public static VelnedexParticleEffectPool swapEffectPool = null;
    public static VelnedexParticleEffectPool impactPool = null;
    public static VelnedexParticleEffectPool effectPool21 = null;
    public static VelnedexParticleEffectPool rocketHitEffects = null;
    public static VelnedexParticleEffectPool starHitEffects = null;
    public static VelnedexParticleEffectPool effectPool24 = null;
    public static VelnedexParticleEffectPool effectPool25 = null;

    public static VelnedexParticleEffectPool effectPool26 = null;
    public static VelnedexParticleEffectPool prizeEffectPool = null;
    public static VelnedexParticleEffectPool extraEffectPool1 = null;
    public static VelnedexParticleEffectPool extraEffectPool2 = null;
    public static VelnedexParticleEffectPool extraEffectPool3 = null;
    public static VelnedexParticleEffectPool extraEffectPool4 = null;
    public static VelnedexParticleEffectPool extraEffectPool5 = null;

    /**
     * An unordered ArrayMap with initial capacity 128. Each pool is held under its name and, when
     * the two differ, also under its effect path, so one pool can appear twice.
     */
    public static ArrayMap<String, VelnedexParticleEffectPool> poolsByName = new ArrayMap<>(false, 128, String.class, VelnedexParticleEffectPool.class);

    /**
     * Turns each effectPath passed to createPool into what the effect's load methods read.
     */
    public static t_2 pathResolver = new t_2(17);

    public static void clearAll() {
        if (initialized) {
            if (initialized) {
                // Each registered pool is cleared before the map is emptied. A pool stored under
                // both its name and its path is cleared twice.
                for (int i = 0; i < poolsByName.size; i++) {
                    poolsByName.getValueAt(i).clear();
                }
            }
            // The fields below are nulled one by one. Reading one before it is reassigned gives
            // null, as obtainEffect would with trailEffects.
            effectPool1 = null;
            rocketTrailPool = null;
            rocketFrontPool = null;
            stageTwoPool = null;
            stageOnePool = null;
            spawnEffects = null;
            trailEffects = null;
            effectPool8 = null;
            stageThreePool = null;
            starClearEffects = null;
            activationPool = null;
            flightPool = null;
            effectPool14 = null;
            effectPool15 = null;
            effectPool16 = null;
            hitEffects = null;
            shakePool = null;
            effectPool18 = null;
            swapEffectPool = null;
            effectPool21 = null;
            starHitEffects = null;
            rocketHitEffects = null;
            extraEffectPool1 = null;
            extraEffectPool2 = null;
            effectPool25 = null;
            effectPool24 = null;
            effectPool26 = null;
            prizeEffectPool = null;
            extraEffectPool5 = null;
            extraEffectPool4 = null;
            extraEffectPool3 = null;
            // Emptying the map and lowering the flag last lets a later round of createPool calls
            // start from an empty registry.
            poolsByName.clear();
            initialized = false;
        }
    }

    public static VelnedexParticleEffectPool createPool(String poolName, String effectPath, UnifiedTextureAtlas textureAtlas, int poolInitialCapacity, int poolMaxCapacity) {
        VelnedexParticleEffect effect = new VelnedexParticleEffect();

        // Without an atlas, only loadEmitters runs, given an empty string array. With an atlas,
        // load receives it as well.
        if(textureAtlas == null) {
            effect.loadEmitters(pathResolver.resolve(effectPath), new String[0]);
        } else {
            effect.load(pathResolver.resolve(effectPath), textureAtlas);
        }

        // Each effect created here has emitter blend-function clean-up switched off before the
        // pool is built from it.
        effect.setEmittersCleanUpBlendFunction(false);
        VelnedexParticleEffectPool result = new VelnedexParticleEffectPool(effect, poolInitialCapacity, poolMaxCapacity);
        // Inserting at index size appends. Unlike put, it does not replace an entry with the same
        // key, so calling createPool twice with one name stores two entries.
        poolsByName.insert(poolsByName.size, poolName, result);
        // The pool is also reachable by its effect path.
        if (!poolName.equals(effectPath)) {
            poolsByName.insert(poolsByName.size, effectPath, result);
        }
        return result;
    }

    /**
     * trailEffects must be assigned before this is called; clearAll sets it back to null.
     */
    public static VelnedexParticleEffectPool.PooledEffect obtainEffect() {
        return trailEffects.obtain();
    }
}
