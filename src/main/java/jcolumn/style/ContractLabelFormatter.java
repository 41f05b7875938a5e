package jcolumn.style;

import java.awt.FontMetrics;

import javax.swing.JLabel;

import jclient.Contract2;

/**
 * The text a label shows for a contract: its display name, and, when asked to fit, cut at the end
 * with "..." so it fits the label's current width.
 */
public final class ContractLabelFormatter {

    private static final String ELLIPSIS = "...";

    private ContractLabelFormatter() {
    }

    /**
     * The contract's display name; empty for no contract. With fit set and a label that has a
     * width, the text is shortened to that width.
     */
    public static String format(Contract2 contract, JLabel label, boolean fit) {
        if (Contract2.isNullOrEmpty(contract)) {
            return "";
        }
        String text = contract.getDisplayName();
        if (text == null) {
            return "";
        }
        if (!fit || label == null || label.getWidth() <= 0 || label.getFont() == null) {
            return text;
        }
        return fitTo(text, label.getFontMetrics(label.getFont()), label.getWidth() - label.getInsets().left - label.getInsets().right);
    }

    /** The longest start of the text that, with "...", is no wider than the width. */
    static String fitTo(String text, FontMetrics metrics, int width) {
        if (metrics.stringWidth(text) <= width) {
            return text;
        }
        int room = width - metrics.stringWidth(ELLIPSIS);
        int end = text.length();
        while (end > 0 && metrics.stringWidth(text.substring(0, end)) > room) {
            end--;
        }
        return text.substring(0, end) + ELLIPSIS;
    }
}
