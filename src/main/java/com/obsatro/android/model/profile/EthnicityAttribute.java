/*
 * Attribute type that adds a nullable Boolean indifferent flag, held in a field and exposed
 * through a plain getter and setter.
 */
package com.obsatro.android.model.profile;

public class EthnicityAttribute extends AbstractAttribute<EthnicityAttribute> {

	private Boolean indifferent;

	public Boolean getIndifferent() {
		return indifferent;
	}

	public void setIndifferent(Boolean indifferent) {
		this.indifferent = indifferent;
	}

}
