// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public final class AppLovinSdkSettings {
    public final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new TermsAndPrivacyPolicyFlowSettings();
    public AppLovinSdkSettings(Context context) {
    }
    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsAndPrivacyPolicyFlowSettings;
    }

    public static final class TermsAndPrivacyPolicyFlowSettings {
        public boolean enabled;
        public Uri privacyPolicyUri;
        public Uri termsOfServiceUri;
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        public void setPrivacyPolicyUri(Uri uri) {
            this.privacyPolicyUri = uri;
        }
        public void setTermsOfServiceUri(Uri uri) {
            this.termsOfServiceUri = uri;
        }
    }
}
