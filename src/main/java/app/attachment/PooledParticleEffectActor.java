/*
 * Resolves a particle-effect pool for a named attachment, and creates and registers one in the
 * shared ParticlePools.poolsByName map when none exists. The constructor splits the name into a
 * base name, optional extra parameters and a trailing integer variant, then looks up a pool keyed
 * by the base name plus the extra parameters, appended through StringConcat. For a missing key it
 * builds a new effect from the base effect's pool, the extra parameters and the atlas, and stores
 * a pool for it under that key.
 */
package app.attachment;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffect;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ArrayMap;
import app.effect.StringConcat;
import particles.ParticlePools;

public final class PooledParticleEffectActor extends TransformNode {
    public VelnedexParticleEffectPool pool;
    public float elapsedTime;
    public String baseName;
    public int variant;
    public String[] extraParams;


    public PooledParticleEffectActor(TextureAtlas atlas, String name) {
        super(name);

        // Drops the two-character suffix, then splits "base$param...$variant".
        String[] parts = name.substring(0, name.length() - 2).split("\\$");

        baseName = parts[0];
        StringBuilder keyBuilder = new StringBuilder(baseName);

        if (parts.length > 1) {
            variant = Integer.parseInt(parts[parts.length - 1]);
            if (parts.length > 2) {
                extraParams = new String[parts.length - 2];
                for (int i = 0; i < extraParams.length; i++) {
                    extraParams[i] = parts[i + 1];
                    keyBuilder.append(StringConcat.newBuilder("$").append(extraParams[i]).toString());
                }
            }
        }

        String key = keyBuilder.toString();
        String particleSysName = androidx.concurrent.futures.a_2.c(new StringBuilder(), baseName, ".p");

        VelnedexParticleEffectPool pool = ParticlePools.poolsByName.get(key, null);
        if (pool == null) {
            // No pool for this key yet: derive one from the base effect's pool.
            VelnedexParticleEffectPool poolBase = !ParticlePools.poolsByName.containsKey(particleSysName)
                    ? ParticlePools.createPool(particleSysName, particleSysName, null, 16, 256)
                    : ParticlePools.poolsByName.get(particleSysName);

            VelnedexParticleEffect effect = new VelnedexParticleEffect(poolBase.getEffect(), extraParams, atlas);

            effect.setEmittersCleanUpBlendFunction(false);
            pool = new VelnedexParticleEffectPool(effect, 16, 256);
            ArrayMap map = ParticlePools.poolsByName;
            // Inserting at map.size appends the pool, so later actors with the same key reuse it
            // instead of building a new effect.
            map.insert(map.size, key, pool);
        }
        this.pool = pool;
    }
}
