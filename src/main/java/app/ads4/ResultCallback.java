/*
 * Two-way outcome callback: onSuccess takes no argument, while onFail receives an error object of
 * type e.
 */
package app.ads4;

public interface ResultCallback {
  void onFail(com.ironsource.sdk.data.e error);

  void onSuccess();
}
