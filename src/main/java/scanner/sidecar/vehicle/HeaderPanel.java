/*
 * Builds the compact header row: a left gap, then the range-from label, a smaller gap and the
 * range-to label, with both labels decorated by the context.
 */
package scanner.sidecar.vehicle;

import feature.font.FontRegistry;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.ColorPalette;

import trader.common.tag.Tags;

class HeaderPanel extends JPanel {
    public HeaderPanel(ScannerContext context) {
        this.setOpaque(false);
        // FlowLayout(0, 0, 0) means left alignment with no gaps, so only the struts set the
        // spacing.
        this.setLayout(new FlowLayout(0, 0, 0));
        // 132 and 30 are base widths that FontRegistry.scale adjusts to the context's font.
        this.add(Box.createHorizontalStrut(FontRegistry.scale(132, context.getFont().font())));
        this.add(context.decorate(this.createLabel(Tags.RANGE_FROM.getText())));
        this.add(Box.createHorizontalStrut(FontRegistry.scale(30, context.getFont().font())));
        this.add(context.decorate(this.createLabel(Tags.RANGE_TO.getText())));
    }

    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setForeground(ColorPalette.LABEL_FOREGROUND);
        return label;
    }
}
