/*
 * Stores the outcome of EroticTypeAnalyzer: either a qualifier with one primary type, or AND with
 * two types. The constructor is private, so results come only from the static factories, which
 * keep this pairing.
 */
package com.obsatro.android.model;

public class EroticTypeAnalysisResult {

	private static final long serialVersionUID = -774122359370432809L;
	private EroticTypeQualifier qualifier;
	private EroticType primaryEroticType;
	private EroticType secondaryEroticType;

	private EroticTypeAnalysisResult(final EroticTypeQualifier qualifier, final EroticType primaryEroticType, final EroticType secondaryEroticType) {
		this.qualifier = qualifier;
		this.primaryEroticType = primaryEroticType;
		this.secondaryEroticType = secondaryEroticType;
	}

	/**
	 * pure, mostly and slightly leave the secondary type null, so callers must check for null
	 * before using getSecondaryEroticType.
	 */
	public static EroticTypeAnalysisResult pure(final EroticType eroticType) {
		return createSingleTypeResult(EroticTypeQualifier.PURE, eroticType);
	}

	public static EroticTypeAnalysisResult mostly(final EroticType eroticType) {
		return createSingleTypeResult(EroticTypeQualifier.MOSTLY, eroticType);
	}

	public static EroticTypeAnalysisResult slightly(final EroticType eroticType) {
		return createSingleTypeResult(EroticTypeQualifier.SLIGHTLY, eroticType);
	}

	/**
	 * The primary type is the one the analyzer lists first. On a 2-2 tie, that is the type
	 * declared earlier in EroticType.
	 */
	public static EroticTypeAnalysisResult combined(final EroticType primaryType, final EroticType secondaryType) {
		return new EroticTypeAnalysisResult(EroticTypeQualifier.AND, primaryType, secondaryType);
	}

	private static EroticTypeAnalysisResult createSingleTypeResult(final EroticTypeQualifier qualifier, final EroticType eroticType) {
		return new EroticTypeAnalysisResult(qualifier, eroticType, null);
	}

	public EroticTypeQualifier getQualifier() {
		return qualifier;
	}

	public EroticType getPrimaryEroticType() {
		return primaryEroticType;
	}

	public EroticType getSecondaryEroticType() {
		return secondaryEroticType;
	}
}
