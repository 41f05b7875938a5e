package com.ib.chart.charting.rendering;

import java.text.DateFormat;
import java.text.NumberFormat;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

import jutils.Quantity;
import jutils.StringUtils;

import talnozo.MarketRules;

/**
 * Base of the parts that write chart values as text (tooltips, item layers): keeps the number
 * format and the timestamp format, formats volumes with the number format and prices with the
 * market rules of the instrument. Missing values are written as an empty text.
 */
public class ChartRenderer {

    /** Prefix of a price that is only approximately known. */
    public static final String APPROXIMATE_PREFIX = "~";

    protected final NumberFormat numberFormat;
    protected final DateFormat timestampFormatter;

    public ChartRenderer(NumberFormat numberFormat, DateFormat timestampFormatter) {
        this.numberFormat = numberFormat;
        this.timestampFormatter = timestampFormatter;
    }

    /**
     * The volume as text: with the number format when there is one, otherwise as the quantity
     * shows itself; empty for an unknown volume.
     */
    protected String formatVolume(Quantity volume, Contract2 contract, MarketRules rules) {
        if (!Quantity.isValid(volume)) {
            return StringUtils.EMPTY;
        }
        if (numberFormat == null) {
            return Quantity.format(volume);
        }
        synchronized (numberFormat) {
            return numberFormat.format(volume.doubleValue());
        }
    }

    /**
     * A bar price as text in the instrument's price format; an approximate price is prefixed with
     * {@link #APPROXIMATE_PREFIX}, an unknown price gives an empty text.
     */
    protected String formatBarPrice(double price, MarketRules rules, TwsGraphSettings config, boolean approximate) {
        if (!StringUtils.isValid(price)) {
            return StringUtils.EMPTY;
        }
        final Contract2 contract = config == null ? null : config.getContract();
        final String text = rules != null ? rules.formatPrice(price, contract) : String.valueOf(price);
        return approximate ? APPROXIMATE_PREFIX + text : text;
    }

    /** An average price as text in the instrument's price format; empty when unknown. */
    protected String formatAverage(Number average, MarketRules rules) {
        if (average == null || !StringUtils.isValid(average.doubleValue())) {
            return StringUtils.EMPTY;
        }
        return rules != null ? rules.formatPrice(average.doubleValue()) : String.valueOf(average);
    }
}
