/*
 * Turns a message's text into one field per line by splitting on FixFormat.SEPARATOR_CHAR. Null
 * gives an empty string.
 */
package twslaunch.jfix;

/**
 * Formats a message for a detail log: one "tag=value" per line.
 */
public final class FixFormatter {

    private FixFormatter() {
    }

    public static String format(Object message) {
        if (message == null) {
            return "";
        }
        String text = message.toString();
        StringBuilder buf = new StringBuilder(text.length() + 16);
        for (String field : text.split(String.valueOf(FixFormat.SEPARATOR_CHAR))) {
            // Two separators in a row, or one at the start, yield empty fields; skipping them
            // keeps blank lines out of the log.
            if (!field.isEmpty()) {
                buf.append(field).append(System.lineSeparator());
            }
        }
        return buf.toString();
    }
}
