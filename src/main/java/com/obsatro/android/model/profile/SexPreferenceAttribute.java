/*
 * Sex-preference attribute type that adds nothing of its own to AbstractAttribute.
 */
package com.obsatro.android.model.profile;

public class SexPreferenceAttribute extends AbstractAttribute<SexPreferenceAttribute> {

}
