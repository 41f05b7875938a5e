package trader.rebalance.vendormodel;

import talnozo.Fraction;

import jcolumn.portfolio.PortfolioTarget;

import jutils.StringUtils;

/** 
 * Parsed model currency (aka position) line - represents the 'Cash' entry line in the vendor file.
 */
class ParsedCurrencyLine {

    //------------------------------- INSTANCE MEMBERS ------------------------------
    // constructor
    private final String dataLine;
    private final String currency;
    private final String positionText;
    private final Fraction position;

    // not part of constructor
    private volatile double scale;
    /** If line is invalid, it does not pass validation.  See code in the validate() method. */
    private volatile boolean invalid;
    /** The percent target assigned to this 'Cash' line. */
    private volatile PortfolioTarget percent;

    /** Returns the line found in the vendor file. */
    String getDataLine() { return dataLine; }
    /** The currency code. */
    String getCurrency() { return currency; }
    /** Position represents quantity of currency held. */
    Fraction getPosition() { return position; }
    /** If invalid, line fails validation; if false, line is ok. */
    boolean isInvalid() { return invalid; }
    /** Percent target set for this line. */
    PortfolioTarget getPercent() { return percent; }
    /**
     * The target is passed unchanged into the record built by toCurrencyRecord().
     */
    void setPercent(PortfolioTarget d) { percent = d; }
    /** Scale factor applied to the position when computing the percent string. */
    void setScale(double d) { scale = d; }


    //--------------------------------- CONSTRUCTOR ---------------------------------
    ParsedCurrencyLine(String dataLine, String currency, String strPosition, Fraction position) {
        this.dataLine = dataLine;
        this.currency = currency;
        this.positionText = strPosition;
        this.position = position;
    }


    //----------------------------- INSTANCE METHODS --------------------------------
    /** Sets if this line is valid (ie., can be parsed) */
    void validate() {
        // A null position is always invalid. Otherwise the line needs a valid position and a
        // non-empty currency.
        if (position==null) {
            // currency line MUST have a position number
            invalid = true;
        } else {
            // invalid if the position value cannot be parsed or the currency is empty
            invalid = !position.isValid() || StringUtils.isEmpty(currency);
        }
    }


    /** Returns a new model 'currency' record, based on this currency line, or else returns an 'empty' record. */
    VendorModelCurrencyRowData toCurrencyRecord() {
        // an invalid line yields the empty record
        String percentStr = "";
        // Call validate() first: invalid starts false, so an unvalidated line with a null position
        // would throw here. The position is multiplied by scale, e.g. 0.25 * 100 = 25.0 before
        // formatting. Scale is 0.0 until setScale() runs, so the position would become 0.
        if (!isInvalid() && getPosition().hasValue()) {
            percentStr = PortfolioTarget.format(getPosition().toDouble() * scale);
        }
        // An invalid line always yields the shared EMPTY record, so any percent set on it is
        // dropped.
        return isInvalid() ? VendorModelCurrencyRowData.EMPTY : 
            new VendorModelCurrencyRowData(currency, percentStr, percent);
    }

    String describe() {
        return describeFields();
    }

    String describeFields() {
        // Prints the raw position text beside the parsed Fraction.
        return String.format("currency=%s, strPosition=%s, position=%s, invalid=%s, percent=%s", currency, this.positionText, position, invalid, percent);
    }
    @Override public String toString() { return "VendorModelParsedCurrencyLine: " + describeFields(); }

}
