package jcolumn;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Cuts a label's text to a width, ending it with "..." when it does not fit, and remembers where
 * the fitted text starts under the label's horizontal alignment. Used on the paint thread only.
 */
public class PriceTextFitter {

    private static final String ELLIPSIS = "...";

    private int m_offset;

    /** The text that fits in width; offset() then gives the x it is painted at. */
    public String fit(JLabel label, String text, FontMetrics fm, int width, int height) {
        String result = text == null ? "" : text;
        if (fm.stringWidth(result) > width) {
            int room = width - fm.stringWidth(ELLIPSIS);
            int end = result.length();
            while (end > 0 && fm.stringWidth(result.substring(0, end)) > room) {
                end--;
            }
            result = end > 0 ? result.substring(0, end) + ELLIPSIS : "";
        }
        int textWidth = fm.stringWidth(result);
        Insets insets = label.getInsets();
        int left = insets == null ? 0 : insets.left;
        int alignment = label.getHorizontalAlignment();
        if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING) {
            m_offset = Math.max(left, width - textWidth);
        } else if (alignment == SwingConstants.CENTER) {
            m_offset = Math.max(left, (width - textWidth) / 2);
        } else {
            m_offset = left;
        }
        return result;
    }

    /** The x of the text last fitted. */
    public int offset() {
        return m_offset;
    }
}
