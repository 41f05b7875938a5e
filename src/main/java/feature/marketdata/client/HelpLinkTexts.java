package feature.marketdata.client;

import jutils.StringUtils;

/**
 * Link texts of help panes: a text becomes a link whose target is the text itself, so a hyperlink
 * listener tells the links apart by their description.
 */
public final class HelpLinkTexts {

    private HelpLinkTexts() {
    }

    /** The text as an html link to itself, escaped first when asked. */
    public static String toHtml(String text, boolean escape) {
        String shown = escape ? StringUtils.escapeHtml(text) : text;
        return "<a href=\"" + shown + "\">" + shown + "</a>";
    }
}
