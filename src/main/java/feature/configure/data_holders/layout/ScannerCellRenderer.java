/*
 * Renders one list cell for a scanner layout: a Layout shows its name, any other value shows as it
 * is, and only the scanner's default layout is bold.
 */
package feature.configure.data_holders.layout;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * Shows a scanner layout by its name; the default scanner layout, which cannot be removed, in
 * bold.
 */
class ScannerCellRenderer extends DefaultListCellRenderer {
    final ScannerLayoutPanel owner;

    ScannerCellRenderer(final ScannerLayoutPanel owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
                                                  final boolean isSelected, final boolean cellHasFocus) {
        final Object text = value instanceof Layout ? ((Layout) value).getName() : value;
        super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        // Compared by identity, so only that exact default instance is bold, not another layout
        // with the same name.
        final boolean fixed = value == LayoutKeys.SCANNER.defaultLayout();
        // The font is set on every call because this one renderer is reused for all cells, and the
        // call to super has just reset it to the list's font.
        setFont(getFont().deriveFont(fixed ? Font.BOLD : Font.PLAIN));
        return this;
    }
}
