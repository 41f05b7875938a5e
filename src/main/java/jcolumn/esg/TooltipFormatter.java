package jcolumn.esg;

import torlerel.QuoteSettings;

import trader.common.tag.Tags;

/**
 * Formats the ESG scores last received for the ESG tooltip: a title line with the set's code,
 * then one line per score.
 */
public class TooltipFormatter {

    private static volatile QuoteSettings latest;

    /** Keeps the scores the next content shows. */
    static void publish(QuoteSettings scores) {
        latest = scores;
    }

    /** The scores last received; null before any came. */
    public static QuoteSettings latest() {
        return latest;
    }

    /** The tooltip text of the scores last received, as HTML; the title alone before any came. */
    public String content() {
        QuoteSettings scores = latest;
        StringBuilder sb = new StringBuilder("<html><b>").append(escape(Tags.ESG.getText())).append("</b>");
        if (scores != null) {
            if (!scores.code().isEmpty()) {
                sb.append(' ').append(escape(scores.code()));
            }
            for (QuoteSettings.Entry entry : scores.entries()) {
                sb.append("<br>").append(escape(entry.name())).append(": ").append(escape(entry.score()));
            }
        }
        return sb.append("</html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
