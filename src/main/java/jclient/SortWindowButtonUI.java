package jclient;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/** The flat look of the column header popup's buttons: no border, and underlined text on hover. */
public class SortWindowButtonUI extends BasicButtonUI {

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        final AbstractButton b = (AbstractButton) c;
        b.setRolloverEnabled(true);
        b.setFocusPainted(false);
        b.setContentAreaFilled(false);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        super.paint(g, c);
        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();
        // A hovered button with text is underlined, as a link would be.
        if (model.isRollover() && b.getText() != null && !b.getText().isEmpty()) {
            final int x = b.getInsets().left + (b.getIcon() != null ? b.getIcon().getIconWidth() + b.getIconTextGap() : 0);
            final int y = b.getHeight() - b.getInsets().bottom - 1;
            g.setColor(b.getForeground());
            g.drawLine(x, y, x + g.getFontMetrics(b.getFont()).stringWidth(b.getText()), y);
        }
    }
}
