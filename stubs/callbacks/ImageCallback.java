// Stand-in for a Vungle SDK internal that the shrinker moved under a program package (callbacks); no registry serves the SDK as a jar.
// It has only the members that the program calls.
package callbacks;

public interface ImageCallback {
}
