/*
 * Formats sizes for the FX_MK_MODE display type through three shared number formats. Instance
 * methods format prices, ticks and quote sides through the default or trimmed format. The static
 * helpers read the current settings on each call and fall back to the market rules' size formats
 * when FX_MK_MODE is not selected. convert leaves quantities unchanged.
 */
package feature.market;

import java.text.NumberFormat;
import java.text.ParseException;

import feature.formatter.FormatConfig;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import talnozo.Fraction;
import talnozo.MarketRules;

import belvalio.Settings;
import belvalio.SizeDisplayType;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Size display for the FX_MK_MODE size display type.
 */
public class FxMkSizeDisplay extends NormalSizeDisplay implements ConvertingSizeDisplay {
    private static final NumberFormat defaultFormat = new FormatConfig();
    private static final NumberFormat trimmedFormat = new FormatConfig(true);
    private static final NumberFormat compactFormat = new FormatConfig(false, false, true);

    private static Settings settings(){
        // Settings are fetched on every call, so a change of display type applies to the next
        // formatted value.
        return ClientContext.instance().getSettings();
    }

    public FxMkSizeDisplay(Contract2 contract, TopView topView, KeepAlivePreference record) {
        super(contract, topView, record);
    }

    @Override
    public SizeDisplayType getDisplayType() {
        return SizeDisplayType.FX_MK_MODE;
    }

    @Override
    public String formatPrice(double value) {
        return defaultFormat.format(value);
    }

    @Override
    public String formatPrice(Quantity value) {
        return defaultFormat.format(value);
    }

    @Override
    public String formatTicks(long v) {
        // Sizes the instrument state rejects as invalid show as blank.
        return InstrumentState.isValidSize(v) ? defaultFormat.format(v) : StringUtils.BLANK;
    }

    @Override
    public String formatFraction(Contract2 contract, Fraction fraction) {
        // Fractions are converted to a quantity and formatted like any other price.
        return formatPrice(fraction.toQuantity());
    }

    /**
     * A zero size is blank, so an empty quote side shows nothing. A null size is blank as well.
     */
    public static String formatIfNonZero(Quantity q){
        if (q != null && !q.isZero()) {
            return trimmedFormat.format(q);
        }

        return StringUtils.BLANK;

    }

    public static String formatPlainDouble(double d){
        return defaultFormat.format(d);
    }

    public static String formatCompactDouble(double d){
        return compactFormat.format(d);
    }

    @Override
    public String getBidText() {
        return formatIfNonZero(getRecord().getBidSize());
    }

    @Override
    public String getAskText() {
        return formatIfNonZero(getRecord().getAskSize());
    }

    @Override
    public String getLastText() {
        boolean b = isCompactMode();
        final Quantity q = getRecord().getLastSize();

        // In compact mode a missing last size yields null rather than blank text; otherwise null
        // and zero both become blank.
        if (b) {
            if (q == null) {
                return null;
            }
        }

        return formatIfNonZero(q);
    }

    /** FX sizes are amounts of the base currency already; only their format (K, M) differs. */
    @Override
    public Quantity convert(Quantity quantity) {
        return quantity;
    }

    @Override
    public Object toDoubleValue(Quantity qty) {
        // The result is formatted text, not a number.
        return defaultFormat.format(qty);
    }

    public static String formatSizeByMode(Quantity qty) {

        // A quantity without a value is blank whichever display type is set.
        if (Quantity.hasValue(qty)) {

            if (settings().getSizeDisplayType() == SizeDisplayType.FX_MK_MODE) {
                return defaultFormat.format(qty);
            } else {
                return MarketRules.SIZE_FORMAT.format(qty);
            }
        }

        return StringUtils.BLANK;

    }

    public static String formatLongByMode(long longQty) {
        if (settings().getSizeDisplayType() == SizeDisplayType.FX_MK_MODE) {
            return defaultFormat.format(longQty);
        } else {
            return MarketRules.formatSize(longQty);
        }
    }

    public static String formatLongCompact(long longQty) {
        if (settings().getSizeDisplayType() == SizeDisplayType.FX_MK_MODE) {
            // FX_MK_MODE uses the trimmed format here; the other display types share the plain
            // market-rules size formatting.
            return trimmedFormat.format(longQty);
        } else {
            return MarketRules.formatSize(longQty);
        }
    }

    /**
     * Parses a formatted size and returns the real value.
     */
    public static double parseSize(String in) {
        try {
            return defaultFormat.parse(in).doubleValue();
        } catch (ParseException e) {
            // Unparseable text returns Double.MAX_VALUE instead of throwing, so a caller can tell
            // failure from a parsed size; NumberFormat.parse reads from the start and ignores
            // trailing text.
            return Double.MAX_VALUE;
        }
    }

    @Override
    public String toString() {
        return "FxMkSizeDisplay for [" + this.getContext().getDisplayName() + "]";
    }

}
