/*
 * Holds a replaceable static source of the country code. The default reads the country of the
 * default Locale on each call, so it follows later changes to the locale.
 */
package app.util;

import java.util.Locale;

public final class CountryProvider {
    public static CountryProvider.CountryCodeSource provider = new CountryProvider.CountryCodeSource() {
		@Override
		public final String getCountryCode() {
			return Locale.getDefault().getCountry();
		}
	};

	public interface CountryCodeSource {
        String getCountryCode();
    }
}
