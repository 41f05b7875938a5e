package feature.messages;

import feature.date.DateField2;

/**
 * Texts shown for date fields: the popup hint and the tooltip with the field's name and the date
 * it holds.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** The hint popup text: the field's value label and its date, as HTML. */
    public static String format(DateField2 field) {
        if (field == null) {
            return "";
        }
        String label = field.getValueTag() != null ? field.getValueTag().text() : field.getTagName();
        String date = field.getDateValue() != null ? field.getDateString() : "";
        return "<html>" + escape(label) + (date.isEmpty() ? "" : ": <b>" + escape(date) + "</b>") + "</html>";
    }

    public static String formatDatePanel(DateField2 field) {
        return format(field);
    }

    /** The tooltip of a date cell; none while the field is still waiting for its value. */
    public static String tooltipFor(DateField2 field) {
        return field == null || field.isPending() ? null : format(field);
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
