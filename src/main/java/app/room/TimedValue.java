/*
 * Pairs one reported parameter value with its timestamp.
 */
package app.room;

public final class TimedValue {
    public Object value;
    public long timestamp;

    public TimedValue(Object object, long l) {
        this.value = object;
        this.timestamp = l;
    }
}
