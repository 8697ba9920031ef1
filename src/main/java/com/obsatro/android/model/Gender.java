/*
 * Numeric codes for single and couple genders, with a reverse lookup from code to constant.
 */
package com.obsatro.android.model;

public enum Gender {

    FEMALE(1),
    MALE(2),
    COUPLE_FM(3),
    COUPLE_FF(4),
    COUPLE_MM(5);

    private int id;

    private Gender(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan over the five constants; an unmatched code such as 0 returns null.
     */
    public static Gender byId(int id) {

        for (Gender g : Gender.values()) {
            if (g.id == id) return g;
        }
        return null;
    }
}
