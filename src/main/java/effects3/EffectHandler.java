/*
 * Reacts to a hit on a gem, given the color and type directly or through a source gem.
 */
package effects3;

import gem.Gem;

import java.util.HashSet;

public interface EffectHandler {
    void applyEffect(int colorType, int type, Gem gem, HashSet matched);

    void applyEffectFromSource(Gem gem, Gem source, HashSet matched);
}
