/*
 * Callback for connectivity changes; it receives the network type code.
 */
package net;

/**
 * Told the network type whenever connectivity changes: 0 none, 1 wifi, 2 mobile.
 */
public interface AdVisibilityListener {
    void onNetworkChanged(int networkType);
}
