/*
 * Checks a store purchase. It decodes the base64 X.509 public key into an RSA key, decodes the
 * base64 signature, and runs SHA1withRSA over the bytes of signedData. Missing input, a bad
 * signature encoding or a failed check all return false. A key that does not parse throws
 * IOException, and a missing algorithm throws RuntimeException.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature with the app's Play public key (RSA, SHA1withRSA). The key is not
 * in the tree, so every purchase is refused.
 */
public final class PurchaseVerifier {
    /** The app's base64-encoded public key from the Play console; not in the tree. */
    public static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    /** True only when signature is the key's signature of signedData. */
    public static boolean verify(String signedData, String signature) throws IOException {
        // TextUtils.isEmpty also treats null as empty, so null inputs are refused before any
        // decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) || TextUtils.isEmpty(signature)) {
            Log.w("PurchaseVerifier", "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
        byte[] signatureBytes;
        try {
            // Malformed base64 throws IllegalArgumentException, which is turned into a refusal.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w("PurchaseVerifier", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(key);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            signatureAlgorithm.update(signedData.getBytes());
            return signatureAlgorithm.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is treated as fatal rather than as a refused purchase.
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            Log.w("PurchaseVerifier", "Signature verification failed: " + e);
            return false;
        }
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // A malformed key reaches the caller as an IOException, unlike a bad signature, which
            // only returns false.
            throw new IOException("Invalid key specification: " + e);
        }
    }
}
