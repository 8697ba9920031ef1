/*
 * Image review states with numeric and textual lookups; both lookups fall back to UPLOADED for any
 * input they do not recognise.
 */
package com.obsatro.android.model;

import com.google.common.base.MoreObjects;

import java.io.Serializable;

public enum ImageStatus implements Serializable {

    APPROVED(1),
    DECLIEND(2),
    UPLOADED(3);

    private int id;

    private ImageStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Case 3 and default share one branch, so 0, 4 or -1 all come back as UPLOADED instead of
     * failing.
     */
    public static ImageStatus getById(int id) {
        switch (id) {
            case 1:
                return APPROVED;
            case 2:
                return DECLIEND;
            case 3:
            default:
                return UPLOADED;
        }
    }

    /**
     * The text "DECLINED" maps to the DECLIEND constant, and matching ignores case; a null name
     * throws NullPointerException.
     */
    public static ImageStatus getByName(String name) {
        if (name.equalsIgnoreCase("APPROVED")) return ImageStatus.APPROVED;
        else if (name.equalsIgnoreCase("DECLINED")) return ImageStatus.DECLIEND;
        else if (name.equalsIgnoreCase("UPLOADED")) return ImageStatus.UPLOADED;
        else
            return UPLOADED;
    }

    @Override
    public String toString() {
        // Prints only the id, such as ImageStatus{id=1} for APPROVED, and not the constant name.
        return MoreObjects.toStringHelper(this).add("id", id).toString();
    }
}
