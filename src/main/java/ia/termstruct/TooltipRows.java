package ia.termstruct;

import java.awt.Color;

/**
 * Rows of the HTML table a chart tooltip is built from: a title in the series color, and label
 * and value rows. The builder is the table started by the tooltip's text builder.
 */
public final class TooltipRows {

    private TooltipRows() {
    }

    /** A bold title row in the color, spanning the table. */
    public static void appendTitle(StringBuilder sb, Color color, String title) {
        appendTitleRow(sb, color, title, 0);
    }

    /** A bold title row in the color, spanning the table, with the padding (in pixels) below it. */
    public static void appendTitleRow(StringBuilder sb, Color color, String title, int padding) {
        sb.append("<tr><td colspan='3' style='padding-bottom:").append(Math.max(0, padding)).append("px'>")
          .append("<b><font color='").append(toHex(color)).append("'>")
          .append(title == null ? "" : title)
          .append("</font></b></td></tr>");
    }

    /** A row with the label on the left and the value on the right. */
    public static void appendRow(StringBuilder sb, String label, String value) {
        sb.append("<tr><td>").append(label == null ? "" : label).append("</td>")
          .append("<td colspan='2' align='right'>").append(value == null ? "" : value).append("</td></tr>");
    }

    /** The color as an HTML color, e.g. #ff8000; black for none. */
    static String toHex(Color color) {
        Color c = color == null ? Color.BLACK : color;
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }
}
