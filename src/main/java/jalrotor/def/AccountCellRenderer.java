/*
 * Sets each list cell's tooltip to the account of an AccountSpec2 entry, or clears it for any
 * other value, and then lets the default renderer build the cell. The tooltip is reset on every
 * call because one renderer component draws every cell.
 */
package jalrotor.def;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import feature.configure.AccountSpec2;
import jutils.StringUtils;

/**
 * Renderer that shows the account of an entry as its tooltip.
 */
final class AccountCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(final JList list, final Object o, final int n, final boolean b, final boolean b2) {
        final StringUtils[] flags = AccountSpec.getFlags();
        if (flags != null && o instanceof AccountSpec2) {
            this.setToolTipText(((AccountSpec2)o).account());
        }
        else {
            this.setToolTipText(null);
        }
        return super.getListCellRendererComponent(list, o, n, b, b2);
    }
}
