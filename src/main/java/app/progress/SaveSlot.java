/*
 * Deprecated holder whose only field is transient, so Java serialization skips it.
 */
package app.progress;

@Deprecated
public final class SaveSlot {
    public transient int bonus;

    public SaveSlot() {
    }
}
