/*
 * Proud attribute type that adds no members of its own to AbstractAttribute.
 */
package com.obsatro.android.model.profile;

public class ProudAttribute extends AbstractAttribute<ProudAttribute> {

}
