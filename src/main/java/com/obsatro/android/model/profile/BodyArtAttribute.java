/*
 * Body-art attribute type that adds nothing to the inherited AbstractAttribute behaviour.
 */
package com.obsatro.android.model.profile;

public class BodyArtAttribute extends AbstractAttribute<BodyArtAttribute> {

}
