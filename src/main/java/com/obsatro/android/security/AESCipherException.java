/*
 * Unchecked wrapper that carries a cryptographic or encoding failure from AesCipher as its cause.
 */
package com.obsatro.android.security;

public class AESCipherException extends RuntimeException {

    public AESCipherException(Throwable cause) {
        super(cause);
    }

}
