package com.obsatro.android.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a store purchase: its signed data must carry a SHA1withRSA signature made by the private
 * half of the given base64 X.509 RSA public key.
 */
public class InAppVerifier {

    /**
     * Returns false when the key, data or signature is missing or malformed, or the signature does
     * not match.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w("InAppVerifier", "Purchase verification failed: missing key, data or signature.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w("InAppVerifier", "Purchase verification failed.", e);
            return false;
        }
    }
}
