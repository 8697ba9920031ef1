/*
 * Describes one product offer: its name, Duration, trial and promotion flags, and its prices both
 * as float values and as ready-made display strings. The class has only getters and no logic, so
 * numeric and shown values are never derived from each other here. Each is returned exactly as
 * stored, and every field keeps its Java default until filled from outside.
 */
package com.obsatro.android.model.payment;

import java.io.Serializable;

/**
 * Product specification.
 */
public class ProductSpec implements Serializable {
    private String name;
    private Duration duration;
    private boolean trial;
    private boolean promotion;
    /**
     * savings, reduction and the prices are plain floats whose scale and currency this class does
     * not fix.
     */
    private float savings;
    private float reduction;
    private float partialPrice;
    private float fullPrice;
    private float unreducedPartialPrice;
    /**
     * Each Shown string is held separately from its float, so the two can disagree if filled
     * inconsistently.
     */
    private String unreducedPartialPriceShown;
    /**
     * technicalCurrency and displayCurrency are separate fields with no link between them here.
     */
    private String technicalCurrency;
    private String displayCurrency;
    private String savingsShown;
    private String partialPriceShown;
    private String fullPriceShown;
    private String reductionShown;
    /**
     * The WithoutCurrency variants are further independent strings, none built from the Shown
     * fields.
     */
    private String fullPriceShownWithoutCurrency;
    private String partialPriceShownWithoutCurrency;
    private String unreducedPartialPriceShownWithoutCurrency;
    private float weeklyPrice;
    private String weeklyPriceShown;

    public String getName() {
        return name;
    }

    public Duration getDuration() {
        return duration;
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public float getSavings() {
        return savings;
    }

    public float getReduction() {
        return reduction;
    }

    public float getPartialPrice() {
        return partialPrice;
    }

    public float getFullPrice() {
        return fullPrice;
    }

    public float getUnreducedPartialPrice() {
        return unreducedPartialPrice;
    }

    public String getUnreducedPartialPriceShown() {
        return unreducedPartialPriceShown;
    }

    public String getTechnicalCurrency() {
        return technicalCurrency;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public String getSavingsShown() {
        return savingsShown;
    }

    public String getPartialPriceShown() {
        return partialPriceShown;
    }

    public String getFullPriceShown() {
        return fullPriceShown;
    }

    public String getReductionShown() {
        return reductionShown;
    }

    public String getPartialPriceShownWithoutCurrency() {
        return partialPriceShownWithoutCurrency;
    }

    public String getUnreducedPartialPriceShownWithoutCurrency() {
        return unreducedPartialPriceShownWithoutCurrency;
    }

    public String getFullPriceShownWithoutCurrency() {
        return fullPriceShownWithoutCurrency;
    }

    public float getWeeklyPrice() {
        return weeklyPrice;
    }

    public String getWeeklyPriceShown() {
        return weeklyPriceShown;
    }
}
