/*
 * Paints a short text label as a Swing icon through an ActionIconPainter, resizing the label to
 * the host component's height on each paint. The icon's width comes from the font type, not from
 * the text.
 */
package feature.optionseries;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

import talrenex.ui.DrillDownLabelUI;

import trader.common.ComponentUtils;

/**
 * Small icon that will display dynamic text font icon
 */
public class ActionIcon implements Icon {
    private final JLabel label;
    private DrillDownLabelUI painter;
    private FontType fontType;


    public ActionIcon(String text, boolean dark, FontType fontType) {
        this.label = new JLabel(text);
        // Uses the given font type unless getSentinel() is non-null and none was given; in that
        // case it falls back to OptionSeriesUtils.getFontType().
        this.fontType = OptionSeriesPanel.getSentinel()==null || fontType!=null?fontType:OptionSeriesUtils.getFontType();

        if(OptionSeriesPanel.getSentinel()!=null) {
            // With getSentinel() non-null, a non-dark icon gets white text.
            if(!dark) {
                label.setForeground(Color.WHITE);
            }
            painter = new ActionIconPainter(this, false, dark);
        }
    }

    @Override
    public int getIconHeight() {
        // Stays zero until paintIcon first sets the label's size.
        return label.getHeight();
    }

    @Override
    public int getIconWidth() {
            // Calls ComponentUtils.getTextWidth with the font type's font and 11, so the width
            // does not depend on the label text.
            return ComponentUtils.getTextWidth(fontType.font(), 11);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        label.setSize(label.getWidth(), c.getHeight());
        painter.paint(g, label);
    }

    static JLabel getLabel(ActionIcon icon) {
        return icon.label;
    }
}
