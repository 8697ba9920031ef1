/*
 * Family-status attribute type that adds nothing of its own to AbstractAttribute.
 */
package com.obsatro.android.model.profile;

public class FamilyStatusAttribute extends AbstractAttribute<FamilyStatusAttribute> {

}
