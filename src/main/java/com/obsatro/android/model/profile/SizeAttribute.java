/*
 * Size attribute type that adds no members of its own to AbstractAttribute.
 */
package com.obsatro.android.model.profile;

public class SizeAttribute extends AbstractAttribute<SizeAttribute> {

}
