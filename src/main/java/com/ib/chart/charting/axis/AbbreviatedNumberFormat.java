/*
 * Turns chart axis values into short text, optionally preceded by the currency prefix of the
 * settings when their display rules ask for it. The compact path picks one of the shared
 * ScaledNumberFormat instances by magnitude, while the plain path rounds and divides by hand and
 * appends the FormatConfig suffixes. Long values are widened to double and take the same path.
 */
package com.ib.chart.charting.axis;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import feature.formatter.FormatConfig;
import feature.market.FaceValueDisplay;
import jclient.Contract2;
import jutils.PatternNumberFormat;

/** Formats numbers abbreviated to thousands, millions or billions. */
public class AbbreviatedNumberFormat extends NumberFormat {

    public static final double THOUSAND = 1.0E3;
    public static final double MILLION = Math.pow(THOUSAND, 2);
    public static final double BILLION = Math.pow(THOUSAND, 3);

    /**
     * Built unrounded, so digits past the fifth decimal are cut with RoundingMode.DOWN rather than
     * rounded, and small scaled values are never forced to 0.
     */
    public static final ScaledNumberFormat BILLIONS_FORMAT
                                = new ScaledNumberFormat("#,###,##0.#####B",
                                        1000000000, false);
    public static final ScaledNumberFormat MILLIONS_FORMAT
                                = new ScaledNumberFormat("#,##0.#####M",
                                        1000000, false);
    public static final ScaledNumberFormat THOUSANDS_FORMAT
                                = new ScaledNumberFormat("0.#####K",
                                        1000, false);
    public static final ScaledNumberFormat UNITS_FORMAT
                                = new ScaledNumberFormat("##0.#####",
                                        1, false);

    private final boolean compact;
    private final Contract2 formatSettings;

    public AbbreviatedNumberFormat() {
        this(Contract2.DEFAULT);
    }

    public AbbreviatedNumberFormat(Contract2 formatSettings) {
        this(false, formatSettings);
    }

    public AbbreviatedNumberFormat(boolean compact, Contract2 formatSettings) {
        // Compact output is on only when it is requested and Contract2.supportsAbbreviation
        // accepts the settings; a false request never consults the settings.
        this.compact = !compact ? compact
            : Contract2.supportsAbbreviation(formatSettings);

        this.formatSettings = formatSettings;
    }

    @Override
	public int getMinimumIntegerDigits() {
        return PatternNumberFormat.minimumIntegerDigits(this, super.getMinimumIntegerDigits());
    }

    private boolean isCompact() {
        return compact;
    }

    @Override
	public StringBuffer format(double number, StringBuffer toAppendTo,
            FieldPosition pos) {
        if (formatSettings.getDisplayRules().showsPrefix()) {
            toAppendTo.append(FaceValueDisplay
                    .prefixFor(formatSettings.getCurrency()));
        }

        String num = !isCompact() ? formatPlain(number)
            : formatCompact(number);

        return toAppendTo.append(num);
    }

    private String formatCompact(double num) {
        ScaledNumberFormat format = UNITS_FORMAT;

        // The unit is chosen from the absolute value but the signed value is formatted, so -2,500
        // uses THOUSANDS_FORMAT and keeps its minus sign.
        double number = Math.abs(num);
        if (number >= BILLION)
            format = BILLIONS_FORMAT;
        else if (number >= MILLION)
            format = MILLIONS_FORMAT;
        else if (number >= THOUSAND)
            format = THOUSANDS_FORMAT;

        return format.format(num);
    }

    private String formatPlain(double num) {
        double number = Math.abs(num);

        // The value is rounded to whole thousands first: 1,234,567,890 becomes 1,234,568, then
        // 1.234568 with the billion suffix, in Double.toString form.
        if (number >= BILLION)
            return (Math.round(num / THOUSAND) / THOUSAND / THOUSAND)
                        + FormatConfig.BILLION_SUFFIX;

        if (number >= MILLION)
            return (Math.round(num / THOUSAND) / THOUSAND)
                        + FormatConfig.MILLION_SUFFIX;

        // Thousands divide the rounded value, so 1,500 prints 1.5 and 1,000 prints 1.0 with the
        // suffix; below 1,000 the value is rounded to a whole number, so 12.6 gives 13.
        return number >= THOUSAND ?
                (Math.round(num) / THOUSAND) + FormatConfig.THOUSAND_SUFFIX
                    : Long.toString(Math.round(num));
    }

    @Override
	public StringBuffer format(long number, StringBuffer toAppendTo,
            FieldPosition pos) {
        return format((double) number, toAppendTo, pos);
    }

    @Override
	public Number parse(String source, ParsePosition parsePosition) {
        return null;
    }
}
