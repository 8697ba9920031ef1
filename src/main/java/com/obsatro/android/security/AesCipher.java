/*
 * Decrypts Base64 text with AES in CBC mode and PKCS5 padding, keyed by the SHA-256 digest of a
 * secret string. The constructor creates both ciphers, and init then derives the IV and key and
 * initialises both ciphers once. After that, decrypt reuses the decrypting cipher for every call.
 * Any checked failure reaches the caller as an AESCipherException.
 */
package com.obsatro.android.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper for decrypting Base64 encoded AES/CBC values, using a SHA-256 hash
 * of the given secret as the key and a fixed Initialisation Vector (IV).
 */
public class AesCipher {

    /**
     * Set by init from the secret's digest; both ciphers are initialised with this same key.
     */
    private SecretKeySpec key;
    private final Cipher cipher, decipher;

    public AesCipher(String secret) {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Must run after both ciphers exist, because createIv reads the block size from cipher
            // and init initialises both.
            init(secret);
        } catch (GeneralSecurityException e) {
            throw new AESCipherException(e);
        } catch (UnsupportedEncodingException e) {
            throw new AESCipherException(e);
        }
    }

    /**
     * Sets up the required algorithms and objects
     */
    protected void init(String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec ivParameterSpec = createIv();
        key = createKey(secret);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
        decipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
    }

    protected IvParameterSpec createIv() {
        // AES has a 16-byte block, so the IV takes the first 16 bytes of the fixed string below; a
        // string shorter than the block size would make arraycopy throw.
        byte[] iv = new byte[cipher.getBlockSize()];
        byte[] ivData = "rfsdfsdeggmgslfjofjonasmayufihadsf".getBytes();
        System.arraycopy(ivData, 0, iv, 0, cipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected SecretKeySpec createKey(String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so any secret, even a single character, gives a 256-bit
        // AES key.
        byte[] keyData = hash(secret);
        return new SecretKeySpec(keyData, "AES/CBC/PKCS5Padding");
    }

    protected byte[] hash(String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // Encoding as UTF-8 gives the same key bytes for a given secret on every device.
        return digest.digest(secret.getBytes("UTF-8"));
    }

    public String decrypt(String attr) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
        // wrapped.
        byte[] bytes = Base64.decode(attr, Base64.NO_WRAP);
        byte[] doFinal = doCipher(decipher, bytes);
        try {
            return new String(doFinal, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AESCipherException(e);
        }
    }

    private static byte[] doCipher(Cipher cipher, byte[] data) {
        try {
            // After doFinal the cipher returns to its initialised state, so each call starts again
            // from the same IV. A wrong key or corrupt padding throws here and is rethrown as
            // AESCipherException.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new AESCipherException(e);
        }
    }
}
