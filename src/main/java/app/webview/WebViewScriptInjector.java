/*
 * Runnable that evaluates a JavaScript string in the web view held by its c_2 field and discards
 * the result. Any Throwable is caught and logged with Log.e, together with debugInfo and the
 * device's API level, so a failed injection never propagates out of run().
 */
package app.webview;

import android.os.Build;
import android.util.Log;

import com.ironsource.sdk.ISNAdView.c_2;

import app.effect.StringConcat;

public final class WebViewScriptInjector implements Runnable {

  public final c_2 webView;
  public final String script;
  public final String debugInfo;

  public WebViewScriptInjector(c_2 webView2, String script2, String debugInfo2) {
    this.webView = webView2;
    this.script = script2;
    this.debugInfo = debugInfo2;
  }


  @Override 
  public void run() {
    try {
      this.webView.c.evaluateJavascript(this.script, null);
    } catch (Throwable th) {
      Log.e(this.webView.e, StringConcat.newBuilder("injectJavaScriptIntoWebView | Error while trying inject JS into external adUnit: ").append(this.debugInfo).append("Android API level: ").append(Build.VERSION.SDK_INT).toString());
    }
  }
}
