package com.ib.indicators;

import trader.common.tag.Tags;

/**
 * Reads the numeric parameters users type into indicator settings.
 */
public final class ParameterParser {

    private ParameterParser() {
    }

    /**
     * The number in the text, which must lie within min and max (both included).
     *
     * @param label name of the parameter, put in front of the error message
     * @throws NumberFormatException with a message for the user when the text is not a number or
     *         the number is out of range
     */
    public static double parseValue(String text, double min, double max, String label) {
        final String prefix = label == null || label.trim().isEmpty() ? "" : label.trim() + " ";
        final double value;
        try {
            value = Double.parseDouble(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new NumberFormatException(prefix + Tags.INVALID_NUMBER.text());
        }
        if (Double.isNaN(value) || value < min || value > max) {
            throw new NumberFormatException(prefix + Tags.INVALID_RANGE.text() + " [" + min + ", " + max + "]");
        }
        return value;
    }
}
