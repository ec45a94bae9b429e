/*
 * Supplies a country code from the mobile network ISO, which is read once at construction. It
 * falls back to the default locale's country.
 */
package app.input;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.util.CountryProvider;

import java.util.Locale;

public final class CountryCodeProvider implements CountryProvider.CountryCodeSource {
   public Context context;
   public String networkCountry;

   public CountryCodeProvider(Context context) {
      this.context = context;
      this.networkCountry = ((TelephonyManager)context.getSystemService("phone")).getNetworkCountryIso();
   }

   @Override
   public final String getCountryCode() {
      // The network value is used only when it is non-null and non-empty. An empty ISO string
      // falls through to the locale.
      return this.networkCountry != null && !this.networkCountry.isEmpty() ? this.networkCountry : Locale.getDefault().getCountry();
   }
}
