package com.obsatro.android.model;

/**
 * Login request: email and password, or a device locator (dl) instead; brand always.
 */
public class AuthRequest {

    private String email;

    private String pass;

    private String dl;

    private String brand;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
