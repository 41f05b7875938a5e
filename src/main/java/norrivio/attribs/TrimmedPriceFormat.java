/*
 * Formats prices like PriceFormat, then shortens four-decimal output by up to two trailing zeros.
 */
package norrivio.attribs;

import norrivio.attribs.format.PriceFormat;

import talnozo.MarketRules;

final class TrimmedPriceFormat extends PriceFormat {
    TrimmedPriceFormat(MarketRules marketRules) {
        super(marketRules);
    }

    // Drops one or two trailing zeros from a value shown with four decimals.
    @Override
    public String format(double value) {
        final String s = super.format(value);
        // The dot must be exactly five places from the end. For example, "1.2500" (length 6, dot
        // at 1) becomes "1.25", "1.2340" becomes "1.234", "1.0000" becomes "1.00", and "12.5" is
        // returned unchanged.
        if ((s.length() < 5) || (s.indexOf(".") != (s.length() - 5))) {
            return s;
        }
        if (s.endsWith("00")) {
            return s.substring(0, s.length() - 2);
        }
        if (s.endsWith("0")) {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }
}
