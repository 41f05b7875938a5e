package feature.blotter;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;

import jcolumn.PlusIcon;

/**
 * The label of a simple blotter page: as wide as its plus icon and the icon's padding, so the
 * label does not change width while the icon is redrawn.
 */
class FixedWidthLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    final SimpleBlotterPage page;
    final PlusIcon icon;

    FixedWidthLabel(SimpleBlotterPage page, PlusIcon icon) {
        this.page = page;
        this.icon = icon;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Insets pad = PlusIcon.padding;
        Insets insets = getInsets();
        size.width = icon.getIconWidth() + pad.left + pad.right + insets.left + insets.right;
        size.height = Math.max(size.height, icon.getIconHeight() + insets.top + insets.bottom);
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
