/*
 * Abstract subclass of RegionEffect that adds no members or behaviour.
 */
package app.effects4;

public abstract class AbstractGemRenderer extends RegionEffect {
}
