package scanner.sidecar.vehicle;

import feature.formatter.FormatConfig;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;
import jclient.Expiry2;

import jcolumn.TickerColumn;

import jfix.VolType;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.AbstractNumberField;
import scanner.filter.DateField;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;

import trader.common.document.JtsTextField;

/**
 * A utility class for formatting scanner values into display strings using a
 * hierarchy of predefined {@link DecimalFormat} instances.
 */
public class ValueFormatter {

    private static ClientContext getServices() {
        return ClientContext.instance();
    }

    /**
     * Formats with three, two, one and zero decimal places, picked by the
     * magnitude of the value.
     */
    private static final DecimalFormat format3Decimals = new jutils.DisplayDecimalFormat("#.###");
    private static final DecimalFormat format2Decimals = new jutils.DisplayDecimalFormat("#.##");
    private static final DecimalFormat format1Decimal = new jutils.DisplayDecimalFormat("#.#");
    private static final DecimalFormat formatInteger = new jutils.DisplayDecimalFormat("0");

    /**
     * Ratio fields that get two decimals when the caller gives no format.
     */
    private static final List<String> ratioFieldNames = Arrays.asList("minDivYield", "maxDivYield", "maxPrice2Bk", "minPrice2Bk");

    /**
     * Formatter for date values.
     */
    private static final DecimalFormat formatWhole = new jutils.DisplayDecimalFormat("########");

    /**
     * Formats a numeric value based on the {@link AbstractFilter} associated
     * with the specified filter index.
     *
     * @param value  the numeric value to format.
     * @param format the format to apply, or {@code null} for the default formats.
     * @param filterIndex the index of the filter to look up.
     * @return the formatted string representation of the value.
     */
    public static String formatByFilterIndex(final double value, final DecimalFormat format, final int filterIndex) {
        // An index with no registered filter falls back to plain number formatting and keeps the
        // caller's format.
        AbstractFilter filter = getServices().getScannerManager().getFilterRegistry().getFilter(filterIndex);
        return filter == null ? formatNumberWith(value, format) : formatFilterValueWith(filter, value, format);
    }

    /**
     * Formats a numeric value based on the filter associated with the specified
     * {@link TickerColumn}.
     *
     * @param tickerColumn the column whose filter will be used to format the value.
     * @param value        the value to format.
     * @return the formatted string representation of the value, or {@code null} if
     * the column is {@code null}.
     */
    public static String formatColumnValue(TickerColumn tickerColumn, double value) {
        if (tickerColumn == null) { return null; }

        // Percent columns hold fractions, so 0.125 is scaled to 12.5 and shown as "12.5%". The
        // scaling happens before the filter lookup, so filter formatting sees the scaled value.
        boolean byUnits = tickerColumn.getMetricRange().isPercentFormatting();
        if(byUnits) {
            value *= 100.0;
        }

        AbstractFilter filter = getServices().getScannerManager().getFilterRegistry().getFilter(tickerColumn.getColumnId());

        if (filter == null) {
            return formatNumber(value) + (byUnits ? "%" : "");
        }
        else {
            return formatFilterValue(filter, value) + (byUnits ? "%" : "");
        }
    }

    /**
     * Formats a numeric value according to the type and format defined by the
     * specified {@link AbstractFilter}.
     *
     * @param filter the filter that defines the value's units and format.
     * @param value  the raw numeric value to format.
     * @return the formatted string representation of the value.
     */
    public static String formatFilterValue(AbstractFilter filter, double value) {
        return formatFilterValuePercent(filter, value, false);
    }

    /**
     * @param filter is the filter to apply formatting
     * @param value is value to format
     * @param defaultFormat is default format to use, optional
     * @return always returns non-null string
     */
    public static String formatFilterValueWith(AbstractFilter filter, double value, DecimalFormat defaultFormat) {
        return formatFilterValueFull(filter, value, false, defaultFormat);
    }

    /**
     * Formats a numeric value according to the type and format defined by the
     * specified {@link AbstractFilter}.
     *
     * @param filter the filter that defines the value's units and format.
     * @param value  the raw numeric value to format.
     * @param moreDecimals selects the two-decimal format for volatility values
     * @return the formatted string representation of the value.
     */
    public static String formatFilterValuePercent(AbstractFilter filter, double value, boolean moreDecimals) {
        return formatFilterValueFull(filter, value, moreDecimals, null);
    }

    public static String formatFilterValueFull(AbstractFilter filter, double value, boolean moreDecimals, DecimalFormat defaultFormat) {
        // Range filters are formatted through their minimum field, and simple filters through
        // their single field.
        AbstractField field = filter instanceof RangeFilter ? ((RangeFilter) filter).getMin() : (filter instanceof SimpleFilter) ? ((SimpleFilter) filter).getField() : null;
        // A filter with volatility units is formatted as volatility. All other filters go through
        // the field rules.
        return StringUtils.isNotEmpty(filter.getVolatilityUnits()) ? formatVolumeValue(value, filter.getVolatilityUnits(), moreDecimals, defaultFormat) : formatFieldValueWith(field, value, defaultFormat);
    }

    private static String formatVolumeValue(final double value, final String units, boolean moreDecimals, DecimalFormat formatOrNull) {
        // Converts from the filter's unit code to the user's chosen volatility type. A matching or
        // unrecognised code passes the value through unchanged.
        VolType in = VolType.of(units);
        VolType type = getServices().getSettings().getVolatilitySettings().getVolType();

        double displayValue;
        if (in == type) {
            displayValue = value;
        }
        else if (in == VolType.PERCENT) {
            displayValue = Expiry2.fromPercent(value);
        }
        else if (in == VolType.DECIMAL) {
            displayValue = Expiry2.fromDecimal(value);
        }
        else {
            displayValue = value;
        }

        // moreDecimals overrides any caller format with two decimals. With no format at all,
        // Expiry2 picks its own.
        final DecimalFormat format = moreDecimals ? format2Decimals : formatOrNull;
        return format != null ? Expiry2.formatWith(displayValue, type, format, Expiry2.formatOptions(true)) : Expiry2.format(displayValue, type, Expiry2.formatOptions(true));
    }

    public static String formatFieldValue(final AbstractField field, final double value) {
        return formatFieldValueWith(field, value, null);
    }

    private static String formatFieldValueWith(final AbstractField field, final double value, final DecimalFormat fmt) {
        DecimalFormat format = fmt;
        // An explicit format always wins over the ratio default.
        if (format == null && field != null && ratioFieldNames.contains(field.getCode())) {
            format = format2Decimals;
        }

        // Unit scaling applies only when no explicit format is given, so a caller's format sees
        // the raw value. Example: 2.5 in a millions field becomes 2,500,000 and is printed as
        // "2.5M".
        double v = value;
        if (fmt == null && field instanceof AbstractNumberField) {
            AbstractNumberField numField = (AbstractNumberField)field;
            if (numField.isInMillions()) {
                v *= 1000000;
            }
            else if (numField.isInThousands()) {
                v *= 1000;
            }
        }
        
        // Dates are printed as a whole number and are never abbreviated with K, M or B.
        if (fmt == null && field instanceof DateField) {
            return formatWhole.format(v);// consider date format as number
        }

        return formatNumberWith(v, format);
    }

    public static Double lookupFieldValue(ScannerContext sContext, AbstractField field, final double valueDefault) {
        return parseFieldValueOrDefault(sContext.getTemplate().getFilter(), field, valueDefault);
    }

    /**
     * Returns the default when the component is not a text field, when the text is empty, or when
     * parsing throws.
     */
    public static Double parseFieldValueOrDefault(AdvancedFilter af, AbstractField field, final double valueDefault) {
        try {
            if ( ! (field.getComponent() instanceof JtsTextField)) {
                return valueDefault;
            }

            final String raw = af.getValue(field.getCode());

            if (StringUtils.isEmpty(raw)) {
                return valueDefault;
            }

            // The text is upper-cased and trimmed before the suffix checks.
            String s = raw.toUpperCase().trim();

            // Text with a thousand or million suffix is parsed by FormatConfig.numberFormat and
            // returned without field unit scaling.
            boolean isDouble = s.endsWith(FormatConfig.thousandSuffix);

            if (!isDouble) {
                if (s.endsWith(FormatConfig.millionSuffix)) {
                    Number n = FormatConfig.numberFormat.parse(s);
                    return n.doubleValue();
                }

                // Plain numbers are read in the field's units, so "3" in a thousands field gives
                // 3000.
                double v = StringUtils.parseDouble(s);
                if (field instanceof AbstractNumberField) {
                    AbstractNumberField numField = (AbstractNumberField) field;
                    if (numField.isInMillions()) {
                        v *= 1000000;
                    }
                    else if (numField.isInThousands()) {
                        v *= 1000;
                    }
                }
                return v;
            }

            Number n = FormatConfig.numberFormat.parse(s);
            return n.doubleValue();
        } catch (Exception e) {
            return valueDefault;
        }
    }

    public static String formatNumber(double value) {
        return formatNumberWith(value, null);
    }

    /**
     *
     * @param defaultFormat optional format for values below one thousand
     * @return Non-null string
     */
    public static String formatNumberWith(double value, DecimalFormat defaultFormat) {
        // The unit thresholds use the rounded value, so 999.6 rounds to 1000 and takes the K
        // branch with 1.0. Only values of at least 999.5 get a suffix, and negative values never
        // do. Example: 1,234,567 becomes 1.234567 million, formatted with two decimals plus "M".
        long rounded = Math.round(value);

        double billion = rounded / 1_000_000_000.0;
        if (billion >= 1)
            return pickFormat(billion).format(billion) + "B";

        double million = rounded / 1_000_000.0;
        if (million >= 1)
            return pickFormat(million).format(million) + "M";

        double thousand = rounded / 1_000.0;
        if (thousand >= 1)
            return pickFormat(thousand).format(thousand) + "K";

        // Below one thousand the unrounded value is formatted, so 12.345 gets one decimal rather
        // than being rounded to 12 first.
        return defaultFormat == null ? pickFormat(value).format(value) : defaultFormat.format(value);
    }

    /**
     * Under 1 gets three decimals, under 10 two, under 100 one, and anything larger none. NaN
     * fails every test and gets the integer format.
     */
    private static DecimalFormat pickFormat(double v) {
        v = Math.abs(v);
        if (v >= 0 && v < 1) return format3Decimals;
        if (v >= 1 && v < 10) return format2Decimals;
        if (v >= 10 && v < 100) return format1Decimal;
        return formatInteger;
    }
}
