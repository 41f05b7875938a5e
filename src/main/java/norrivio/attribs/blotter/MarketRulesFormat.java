package norrivio.attribs.blotter;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import talnozo.MarketRules;

/**
 * A number format that writes and reads amounts with the decimals of market rules; an unset
 * amount (Double.MAX_VALUE) is written as an empty text.
 */
public class MarketRulesFormat extends NumberFormat {

    private static final long serialVersionUID = 1L;

    private final MarketRules rules;

    public MarketRulesFormat(MarketRules rules) {
        this.rules = rules;
    }

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(rules.format(number));
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return format((double) number, toAppendTo, pos);
    }

    /** Reads the amount at the position; null, with the position unchanged, where there is none. */
    @Override
    public Number parse(String source, ParsePosition pos) {
        String text = source.substring(pos.getIndex());
        double value = rules.parsePrice(text);
        if (Double.isNaN(value)) {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
        pos.setIndex(source.length());
        return value;
    }
}
