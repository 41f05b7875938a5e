package jcolumn.quotedetails;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Builds the small title labels shown above the values of a quote details group. */
public final class HeaderLabelFactory {

    private HeaderLabelFactory() {
    }

    /** A right aligned, transparent label with the title; null shows an empty title. */
    public static JComponent createLabel(String title) {
        JLabel label = new JLabel(title == null ? "" : title);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setOpaque(false);
        label.setBorder(BorderFactory.createEmptyBorder(0, BaseLabelColumn.SIDE_PADDING, 0, BaseLabelColumn.SIDE_PADDING));
        label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 1f));
        return label;
    }
}
