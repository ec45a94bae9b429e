/*
 * Banner callbacks on top of AdListener2: click, init success, load failure with a description,
 * load success with two objects, and show success.
 */
package app.ads4;

public interface BannerListener extends AdListener2 {
  void onBannerClick();

  void onBannerInitSuccess();

  void onBannerLoadFail(String description);

  void onBannerLoadSuccess(com.ironsource.sdk.b banner, com.ironsource.sdk.WPAD.b bannerView);

  void onBannerShowSuccess();
}
