/*
 * Maps account statuses to the numeric ids 1 to 5 and back.
 */
package com.obsatro.android.model;

public enum UserStatus {
    PREMIUM(1), MEMBER(2), PENDING(3), CHARGEBACK(4), REDEBIT(5);
    int id;

    UserStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An unknown id such as 0 throws IllegalArgumentException instead of returning null.
     */
    public static UserStatus getById(int id) {
        for (UserStatus item : UserStatus.values()) {
            if (item.id == id) {
                return item;
            }
        }

        throw new IllegalArgumentException("No UserStatus for given id: " + id);
    }
}
