package scanner.sidecar.vehicle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Look of the fixed labels a column header shows in place of a combo: the text is centred, so
 * it lines up with the value of a live combo, in the header's font.
 */
class HeaderLabelUI extends BasicLabelUI {
    final SortableColumnHeader owner;

    HeaderLabelUI(SortableColumnHeader owner) {
        this.owner = owner;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
        if (owner.getContext().getFont() != null) {
            c.setFont(owner.getContext().getFont().font());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The combo's background shows behind the text, as for an opaque combo.
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        super.paint(g, c);
    }
}
