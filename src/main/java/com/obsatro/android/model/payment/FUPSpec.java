/*
 * Holds a recurring flag and two product specs. Because it has only getters, each field keeps its
 * Java default unless set from outside.
 */
package com.obsatro.android.model.payment;

import java.io.Serializable;

public class FUPSpec implements Serializable {
    private boolean recurring;
    private ProductSpec slotA;
    private ProductSpec slotB;

    public boolean isRecurring() {
        return recurring;
    }

    public ProductSpec getSlotA() {
        return slotA;
    }

    public ProductSpec getSlotB() {
        return slotB;
    }
}
