/*
 * Wraps a currency label with a divisor rate used to scale numeric strings, and remembers whether
 * any scaled result came out with a fractional part. fromCode gives a rate of 1000000 for the "M"
 * code and the shared DEFAULT otherwise; isRealCurrency tells the two apart by identity.
 */
package cybezo.financials;

import jutils.StringUtils;
import trader.common.tag.Tags;

public class Currency2 {

    private final String code;
    private final double rate;
    private boolean converted = false;

    public String getCode() { return code; }
    public double getRate() { return rate; }
    public boolean isConverted() { return converted; }

    private Currency2(String code, double rate) {
        this.code = code;
        this.rate = rate;
    }

    /**
     * Each call parses the string twice; only the first result sets the flag, which once true
     * never resets and, on DEFAULT, is shared by every caller. Example: "2500000" at rate 1000000
     * gives 2.5, so converted becomes true.
     */
    public Double convert(String value) {
        Double dv = FinsumUtils.parseScaledValue(value, rate);
        if ( !converted && dv != null && isFractional(dv)) converted = true;
        return FinsumUtils.parseScaledValue(value, rate);
    }

    private boolean isFractional(Double value) {
        if ( value == null ) return false;
        if ( StringUtils.isValidNumber(value.doubleValue()) ) {
            // Math.floor drops the fractional part, so 2.5 compares 2000000.0 against 2500000.0 at
            // rate 1000000.
            double iv = Math.floor(value.doubleValue()) * rate;
            double fv = value.doubleValue() * rate;
            if ( iv == fv ) return false;
            return true;
        }
        return false;
    }

    private static final String MILLIONS_CODE = "M";
    public static final Currency2 DEFAULT = new Currency2("", 1.0);

    public static Currency2 fromCode(String code, String currency) {
        // Any code other than "M", null included, yields the shared DEFAULT with rate 1.0.
        Currency2 ccy = DEFAULT;
        if ( MILLIONS_CODE.equals(code) ) ccy = new Currency2(Tags.Joiner.join(new String[]{currency}), 1000000.0);
        return ccy;
    }

    public static boolean isRealCurrency(Currency2 ccy) {
        return DEFAULT != ccy && null != ccy;
    }
}
