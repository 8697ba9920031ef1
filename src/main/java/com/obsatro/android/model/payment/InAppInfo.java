package com.obsatro.android.model.payment;

/**
 * An in-app purchase handed to the server for crediting: the purchase data as signed by the store
 * and its signature.
 */
public class InAppInfo {

    private String signedData;

    private String signature;

    public InAppInfo(String signedData, String signature) {
        this.signedData = signedData;
        this.signature = signature;
    }
}
