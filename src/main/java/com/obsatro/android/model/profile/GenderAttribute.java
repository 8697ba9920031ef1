/*
 * Attribute type that adds a nullable Boolean couple flag, which stays null until setCouple is
 * called.
 */
package com.obsatro.android.model.profile;

public class GenderAttribute extends AbstractAttribute<GenderAttribute> {

    private Boolean couple;

    public Boolean getCouple() {
        return couple;
    }

    public void setCouple(Boolean couple) {
        this.couple = couple;
    }
}
