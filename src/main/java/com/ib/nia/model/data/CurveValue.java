package com.ib.nia.model.data;

/**
 * The value of a volatility curve at one strike: its volatility. Messages carry it as the text
 * encode gives, which decode reads back.
 */
public class CurveValue {

    private final double volatility;

    public CurveValue(double volatility) {
        this.volatility = volatility;
    }

    /** The value as text, without the '#' and '~' that separate points in messages. */
    public String encode() {
        return Double.toString(volatility);
    }

    /** The value encode wrote. */
    public static CurveValue decode(String text) {
        return new CurveValue(Double.parseDouble(text.trim()));
    }
}
