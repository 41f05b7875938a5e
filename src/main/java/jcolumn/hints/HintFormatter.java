package jcolumn.hints;

import java.text.MessageFormat;

/**
 * Builds the HTML tables of column tooltips: a styled block, a header row and one row per entry.
 * The caller closes the table and the block.
 */
public final class HintFormatter {

    /** Header row of a two-column hint table: {0} and {1} are the column titles. */
    public static final String headerTemplate = "<tr><th align=\"left\">{0}</th><th align=\"left\">{1}</th></tr>";

    private static final String STYLE_PREFIX =
        "<div style=\"padding:2px\"><table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">";

    private HintFormatter() {
    }

    /** Opens the hint block and its table. */
    public static String getStylePrefix() {
        return STYLE_PREFIX;
    }

    /**
     * Fills the template's numbered placeholders with the texts, escaped for HTML; bold puts each
     * text in bold.
     */
    public static String formatTemplate(String template, boolean bold, String[] texts) {
        Object[] args = new Object[texts == null ? 0 : texts.length];
        for (int i = 0; i < args.length; i++) {
            String text = escape(texts[i]);
            args[i] = bold ? "<b>" + text + "</b>" : text;
        }
        return new MessageFormat(template).format(args);
    }

    /**
     * Appends one table row with a cell per value, as given: the values may hold markup such as a
     * warning marker. widths holds the space, in characters, kept after each cell; a null value
     * leaves its cell empty.
     */
    public static void appendRow(StringBuilder builder, int[] widths, Object[] values) {
        builder.append("<tr>");
        for (int i = 0; i < values.length; i++) {
            int gap = widths != null && i < widths.length ? Math.max(0, widths[i]) : 0;
            builder.append("<td valign=\"top\" nowrap>");
            builder.append(values[i] == null ? "" : values[i].toString());
            for (int j = 0; j < gap; j++) {
                builder.append("&nbsp;");
            }
            builder.append("</td>");
        }
        builder.append("</tr>");
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
