package jfix;

/**
 * Reads the fields of a FIX message body, "tag=value" separated by SOH, in order.
 */
public final class FixParser {

    public static final char SEPARATOR = '\u0001';

    /** Told each field; last is true for the final field of the body. */
    @FunctionalInterface
    public interface FieldHandler {
        void onField(int tag, String value, boolean last);
    }

    private FixParser() {
    }

    /** Passes each field to the handler; fields without a numeric tag are skipped. */
    public static void parse(FieldHandler handler, String body) {
        if (body == null || body.isEmpty()) {
            return;
        }
        String[] fields = body.split(String.valueOf(SEPARATOR));
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            int eq = field.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            int tag;
            try {
                tag = Integer.parseInt(field.substring(0, eq).trim());
            } catch (NumberFormatException e) {
                continue;
            }
            handler.onField(tag, field.substring(eq + 1), i == fields.length - 1);
        }
    }
}
