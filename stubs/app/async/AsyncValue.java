// Stand-in for kotlinx.coroutines (Deferred), which the shrinker moved under a program package (app.async).
// It has only the members that the program calls.
package app.async;

/** kotlinx.coroutines' Deferred value, which the shrinker moved under a program package; only the type is named. */
public class AsyncValue {
}
