/*
 * Handles the Play Billing answer to acknowledging one purchase. On success it marks that purchase
 * token as done in the "consumed_token_prefs" preferences, which BillingObserver reads to decide
 * whether to grant or acknowledge again. The static hashString returns the result of c_2.a when
 * that call succeeds, otherwise a hex MD5 digest, or an empty string if both fail.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.badlogic.gdx.Gdx;

import java.security.MessageDigest;

public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    /**
     * Purchase token used as the preferences key; the constructor sets it.
     */
    public String token;

    public AcknowledgeListener(String str) {
        this.token = str;
    }

    public static String hashString(String str) {
        String result;
        try {
            result = com.ironsource.sdk.utils.c_2.a(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to a hex-encoded MD5 digest
            try {
                MessageDigest mdigest = MessageDigest.getInstance("MD5");
                mdigest.update(str.getBytes());
                byte[] digest = mdigest.digest();
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // b & 255 turns the signed byte into 0..255, and padding keeps two digits per
                    // byte: byte -1 gives "ff" and byte 10 gives "a", padded to "0a". The 16-byte
                    // digest therefore always becomes 32 characters.
                    String sTemp = Integer.toHexString(b & 255);
                    if (sTemp.length() < 2) {
                        sTemp = "0" + sTemp;
                    }
                    builder.append(sTemp);
                }
                result = builder.toString();
            } catch (Exception e2) {
                e2.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Log.d("BillingLifecycle", "acknowledgePurchase: " + responseCode + " " + billingResult.getDebugMessage());
        // Code 0 is BillingResponseCode.OK. On any other code the flag stays false, so the next
        // purchase pass still treats the token as unfinished and acknowledges again.
        if (responseCode == 0) {
            Gdx.app.getPreferences("consumed_token_prefs").putBoolean(this.token, true).flush();
        }
    }
}
