package com.obsatro.android.model;

import java.io.Serializable;

/**
 * An image of the erotic gallery; eroticPreference is a key of the gallery's prefToTypeMapping.
 */
public class EroticTypeImage implements Serializable {

    private String eroticPreference;

    public String getEroticPreference() {
        return eroticPreference;
    }
}
