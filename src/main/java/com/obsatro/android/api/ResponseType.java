/*
 * Carries a response type either as a plain Class or as a ParameterizedTypeReference. The
 * factories fill exactly one and leave the other null.
 */
package com.obsatro.android.api;

import org.springframework.core.ParameterizedTypeReference;

class ResponseType<T> {
	Class<T> type;
	ParameterizedTypeReference<T> reference;

	static <T> ResponseType<T> of(Class<T> type) {
		return new ResponseType<>(type, null);
	}

	static <T> ResponseType<T> of(ParameterizedTypeReference<T> reference) {
		return new ResponseType<>(null, reference);
	}

	private ResponseType(Class<T> type, ParameterizedTypeReference<T> reference) {
		this.type = type;
		this.reference = reference;
	}
}
