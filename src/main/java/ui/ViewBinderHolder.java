/*
 * A static slot for the binder, null until something assigns it.
 */
package ui;

/**
 * The launcher's ViewBinder.
 */
public final class ViewBinderHolder {
    public static ViewBinder binder;
}
