/*
 * Maps sexuality categories to the numeric ids 0 to 3 and back.
 */
package com.obsatro.android.model;

public enum Sexuality {
    NA(0),
    HETERO(1),
    BI(2),
    HOMO(3);
    private int id;

    Sexuality(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans values() one by one; an id outside 0..3, such as 7, returns null instead of throwing.
     */
    public static Sexuality byId(int id) {
        for (Sexuality item : Sexuality.values()) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }


}
