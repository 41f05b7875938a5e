package jsecdef;

import java.util.Collection;

/**
 * Builds the tooltip text of a contract's restrictions: one entry per line, long entries wrapped
 * at word boundaries.
 */
public final class RestrictionFormatter {
    private RestrictionFormatter() {
    }

    /** True when any item has text to show. */
    public static boolean hasEntries(Collection<RestrictionItem> items) {
        if (items == null) {
            return false;
        }
        for (RestrictionItem item : items) {
            if (item != null && item.hasText()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items' texts as an HTML tooltip, each entry on its own line and no line longer than
     * width characters unless a single word is; empty when no item has text.
     */
    public static String formatWithWidth(Collection<RestrictionItem> items, int width) {
        StringBuilder body = new StringBuilder();
        if (items != null) {
            for (RestrictionItem item : items) {
                if (item == null || !item.hasText()) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append("<br>");
                }
                appendWrapped(body, item.getText().trim(), width);
            }
        }
        return body.length() == 0 ? "" : "<html>" + body + "</html>";
    }

    private static void appendWrapped(StringBuilder out, String text, int width) {
        int lineLength = 0;
        for (String word : text.split("\\s+")) {
            if (lineLength > 0 && lineLength + 1 + word.length() > width) {
                out.append("<br>");
                lineLength = 0;
            } else if (lineLength > 0) {
                out.append(' ');
                lineLength++;
            }
            out.append(escape(word));
            lineLength += word.length();
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
