package investment.portfolio;

/**
 * Turns plain text into tooltip text: line breaks become HTML breaks and special characters are
 * escaped, so a long tip shows on several lines.
 */
public final class TooltipFormatter {

    private TooltipFormatter() {
    }

    /** The text as HTML tooltip text; text that already is HTML is returned unchanged. */
    public static String format(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (text.regionMatches(true, 0, "<html>", 0, 6)) {
            return text;
        }
        StringBuilder html = new StringBuilder("<html>");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': html.append("&lt;"); break;
                case '>': html.append("&gt;"); break;
                case '&': html.append("&amp;"); break;
                case '\n': html.append("<br>"); break;
                case '\r': break;
                default: html.append(c);
            }
        }
        return html.append("</html>").toString();
    }
}
