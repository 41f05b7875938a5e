package feature.formatter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Prepares the label of a member column for a group cell, where several values share one cell:
 * the text is centred and the label draws no background or border of its own, so the group
 * cell's style shows through.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    /** Formats the component when it is a label; other components only lose their border. */
    public static void format(Component component) {
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setVerticalAlignment(SwingConstants.CENTER);
        }
        if (component instanceof JComponent) {
            JComponent c = (JComponent) component;
            c.setOpaque(false);
            c.setBorder(null);
        }
    }
}
