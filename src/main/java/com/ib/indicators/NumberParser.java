package com.ib.indicators;

/** Parses whole numbers typed into indicator settings fields. */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * Parses {@code text} (surrounding blanks ignored) as an integer within {@code [min, max]}.
     *
     * @param label name of the field, used in the error message
     * @throws NumberFormatException with a message naming the field and the allowed range when the
     *         text is not a whole number or lies outside the range
     */
    public static int parseInRange(String text, int min, int max, String label) {
        String name = label == null ? "" : label.trim();
        if (name.endsWith(":")) {
            name = name.substring(0, name.length() - 1).trim();
        }
        String s = text == null ? "" : text.trim();
        int value;
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(message(name, min, max));
        }
        if (value < min || value > max) {
            throw new NumberFormatException(message(name, min, max));
        }
        return value;
    }

    private static String message(String name, int min, int max) {
        String field = name.isEmpty() ? "Value" : name;
        return field + " must be a whole number from " + min + " to " + max + ".";
    }
}
