package talrenex.calc;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import jutils.StringUtils;
import jutils.ListenerSet;

/**
 * Collects the remarks of a P&L calculation.
 */
public class PnlCalculator implements Remarks {
    /**
     * A set, so a repeated remark or key is kept once; it mixes Remark objects, account keys and
     * OpeningPosition.Remarks values.
     */
    private final Set<Object> remarks = new ListenerSet<Object>();

    /**
     * The PnL of a position at a price: (price - average price) x position x multiplier, e.g. 10
     * shares bought at 50 and priced at 52 with multiplier 1 give 20. Double.MAX_VALUE when a part
     * is unknown.
     */
    public static double calculate(double multiplier, double price, CalcResult averagePrice, jutils.Quantity position) {
        if (price == Double.MAX_VALUE || multiplier == Double.MAX_VALUE || !CalcResult.isValid(averagePrice)
                || position == null || !position.isValid()) {
            return Double.MAX_VALUE;
        }
        return (price - averagePrice.getValue()) * position.toDouble() * multiplier;
    }

    @Override
    public boolean hasRemarks() {
        return !remarks.isEmpty();
    }

    @Override
    public Collection<Object> getAll() {
        // A read-only view that still shows later additions.
        return Collections.unmodifiableSet( remarks);
    }

    @Override
    public void addEntry(RemarkAccountEntry 子Spec) {
        // Null specs are skipped, and only active specs add their key.
        if (子Spec == null) {
            return;
        }
        if (子Spec.isActive()) {
            remarks.add( 子Spec.getKey() );
        }
    }

    @Override
    public void addAll(Remarks 餘震) {
        // Null or EMPTY sources add nothing.
        if ( Remarks.isNone( 餘震)) {
            return;
        }
        if (!餘震.getAll().isEmpty()) {
            remarks.addAll( 餘震.getAll() );
        }
    }

    @Override
    public void addRemark(feature.evrule.Remark 備注) {
        if ( feature.evrule.Remark.isNone(備注)) {
            return;
        }
        remarks.add( 備注);
    }

    @Override
    public String getLabel() {
        // A label exists only when the single entry is a Remark; one non-Remark entry, or several
        // entries, give null.
        Object 一 = remarks.size() == 1
                && remarks.toArray()[0] instanceof feature.evrule.Remark
                ? remarks.toArray()[0] : null;
        return 一 == null
                ? null
                : ( (feature.evrule.Remark)一).getText();
    }
    
    @Override
    public String getText() {
        // Uses the first Remark in iteration order; other entries are passed over.
        final feature.evrule.Remark first = getFirst();
        return first == null 
        ? null
        : first.getText();
    }

    /** Remark text for an unknown time zone */
    private static final String UNKNOWN_TIME_ZONE = "Unknown time zone"; 

    public static final boolean isUnknownTimeZone( String remark) {
        return StringUtils.matches( remark, UNKNOWN_TIME_ZONE);
    }

    @Override
    public void clear() {
        remarks.clear();
    }
    
    @Override
    public boolean hasCloseRemark() {
        for (Object 備注 : remarks) {
            // Any Remark, or the missing close price or average cost marker, counts as a close
            // remark.
            if (備注 instanceof feature.evrule.Remark || 備注 == OpeningPosition.Remarks.NO_CLOSE_PRICE_OR_AVERAGE_COST) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasOpeningRemark() {
        for (Object 備注 : remarks) {
            // NO_CLOSE_PRICE_OR_AVERAGE_COST counts as a close remark and NONE as none, so both
            // are excluded here.
            if (備注 instanceof OpeningPosition.Remarks && 備注 != OpeningPosition.Remarks.NONE && 備注 != OpeningPosition.Remarks.NO_CLOSE_PRICE_OR_AVERAGE_COST) {
                return true;
            }
        }
        return false;
    }

    @Override
    public feature.evrule.Remark getFirst() {
        for ( Object o : remarks) {
            if ( o instanceof feature.evrule.Remark) {
                return (feature.evrule.Remark)o;
            }
        }
        return null;
    }

    /** Drops the remarks and errors of the last calculation, ready for the next one. */
    public void reset() {
        clear();
    }

    /** The first calculation error among the remarks; null when the calculation had none. */
    public feature.evrule.CalculationError getError() {
        for ( Object o : remarks) {
            if ( o instanceof feature.evrule.CalculationError) {
                return (feature.evrule.CalculationError) o;
            }
        }
        return null;
    }

    public boolean hasError() {
        return getError() != null;
    }

    /** Whether the calculation ended without an error. */
    public boolean isValid() {
        return !hasError();
    }

    /** An error of a specific kind, not just the general one. */
    public boolean hasDetailedError() {
        feature.evrule.CalculationError error = getError();
        return error != null && !error.isType( feature.evrule.CalculationError.ErrorType.GENERAL);
    }

    /** The message of the calculation error; null when there is none. */
    public String getErrorMessage() {
        feature.evrule.CalculationError error = getError();
        return error == null ? null : error.getMessage();
    }

    public String getErrorText() {
        return getErrorMessage();
    }

    public String getErrorDetail() {
        return getErrorMessage();
    }

    /** The value was computed without error but with parts left out, as the remarks tell. */
    public boolean isIncomplete() {
        return hasRemarks() && !hasError();
    }

    public boolean isPartial() {
        return isIncomplete();
    }

    /**
     * Whether an error message is a detail to show inside the error template: not empty and not
     * one of the stock texts of the error kinds, which stand on their own.
     */
    public static boolean isFormattable( String message) {
        if ( StringUtils.isEmpty( message)) {
            return false;
        }
        for ( feature.evrule.CalculationError.ErrorType type : feature.evrule.CalculationError.ErrorType.values()) {
            if ( message.equals( type.getDefaultText())) {
                return false;
            }
        }
        return true;
    }

    public static boolean needsFormatting( String message) {
        return isFormattable( message);
    }

    /** Currency the P&L is counted in, where or what the value came from, and its number pattern. */
    private volatile String currency;
    private volatile String source;
    private volatile String pattern = "#,##0.00";

    public String getCurrency() {
        return currency;
    }

    public void setCurrency( String currency) {
        this.currency = currency;
    }

    /** Whether the text is an ISO currency code: three capital letters, e.g. "USD". */
    public static boolean isCurrencyCode( String text) {
        return text != null && text.matches( "[A-Z]{3}");
    }

    public boolean hasSource() {
        return !StringUtils.isEmpty( source);
    }

    public String getSource() {
        return source;
    }

    public void setSource( String source) {
        this.source = source;
    }

    /** Whether the source is a plain name (letters, digits, dots, dashes) rather than a rule text. */
    public static boolean isKnownSource( String source) {
        return source != null && source.matches( "[A-Za-z0-9._-]+");
    }

    /** The decimal pattern the value is shown with. */
    public String getPattern() {
        return pattern;
    }

    public void setPattern( String pattern) {
        this.pattern = StringUtils.isEmpty( pattern) ? "#,##0.00" : pattern;
    }

    /** Whether the value is shown with remarks about parts of it: it has remarks but no error. */
    public boolean isAvailable() {
        return isIncomplete();
    }

    @Override
    public String toString() {
        return remarks.isEmpty() ? "NO REMARKS" : "PnLRemarks: " + remarks;
    }

}
