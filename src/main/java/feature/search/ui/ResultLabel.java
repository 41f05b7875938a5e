package feature.search.ui;

import javax.swing.JLabel;

/**
 * Label of a search result whose text may be cut to fit, with "..." marking the cut.
 */
class ResultLabel extends JLabel {

    private static final String ELLIPSIS = "...";

    ResultLabel(String text) {
        super(text);
    }

    /** The part of the text actually shown, without the trailing ellipsis of a cut text. */
    String getDisplayText() {
        String text = getText();
        if (text == null) {
            return "";
        }
        return text.endsWith(ELLIPSIS) ? text.substring(0, text.length() - ELLIPSIS.length()) : text;
    }
}
