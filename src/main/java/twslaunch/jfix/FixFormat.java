package twslaunch.jfix;

/**
 * The framing of a message: the separator and the body length field (9=), which counts the
 * bytes after its own separator up to the checksum field.
 */
public final class FixFormat {

    public static final char SEPARATOR_CHAR = (char) 1;

    private FixFormat() {
    }

    /** The message with separators shown as '|', for logs. */
    public static String toPrintable(String message) {
        return message == null ? null : message.replace(SEPARATOR_CHAR, '|');
    }

    /**
     * Sets the 9= field of a framed message to the length of what follows it, up to a checksum
     * field (10=) if the message already has one. A message without a 9= field is left alone.
     */
    public static void updateBodyLength(StringBuilder message) {
        int start = message.indexOf(SEPARATOR_CHAR + "9=");
        if (start < 0) {
            return;
        }
        int valueStart = start + 3;
        int valueEnd = message.indexOf(String.valueOf(SEPARATOR_CHAR), valueStart);
        if (valueEnd < 0) {
            return;
        }
        int bodyStart = valueEnd + 1;
        int checksum = message.lastIndexOf(SEPARATOR_CHAR + "10=");
        int bodyEnd = checksum >= bodyStart ? checksum + 1 : message.length();
        int length = ByteStrings.encode(message.substring(bodyStart, bodyEnd)).length;
        message.replace(valueStart, valueEnd, Integer.toString(length));
    }
}
