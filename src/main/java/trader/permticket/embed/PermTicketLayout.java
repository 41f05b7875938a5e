/*
 * Lays out a primary, a secondary and an optional component for the ticket panel, without using
 * the container's own child list. With a tag present, a hidden optional component gives one row,
 * primary then secondary. A visible one puts the optional component in a second row under the
 * secondary, both right of the primary, and the layout is two primary heights tall. Minimum size
 * equals preferred size.
 */
package trader.permticket.embed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;

class PermTicketLayout implements LayoutManager {
    private JComponent optional;
    private JComponent primary;
    private JComponent secondary;

    public PermTicketLayout(JComponent primary, JComponent secondary, JComponent optional) {
        this.primary = primary;
        this.secondary = secondary;
        this.optional = optional;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void layoutContainer(Container parent) {
        // The primary's preferred width plus 7 pixels of padding sets the left column's width and
        // the x where the secondary starts; a primary preferred at 100x20 gives x2=107.
        int x2 = this.primary.getPreferredSize().width + 7;
        String tag = PersistentOrderTicket.getTag();
        int y2 = this.primary.getPreferredSize().height;
        JComponent c = this.optional;
        if (tag != null) {
            // With the optional component hidden, all parts sit in one row. Using the example, the
            // primary gets (0,0,107,20) and the secondary (107,0,w+7,20), w being its preferred width.
            if (!c.isVisible()) {
                this.primary.setBounds(0, 0, x2, y2);
                this.secondary.setBounds(x2, 0, this.secondary.getPreferredSize().width + 7, y2);
                if (tag != null) {
                    return;
                }
            }
            // With the optional component visible, the secondary gets width x2+4 on the first row
            // (111 for a 100x20 primary), and the optional component sits at (107,20) with its
            // preferred width.
            this.secondary.setBounds(x2, 0, x2 + 4, y2);
            this.optional.setBounds(x2, y2, this.optional.getPreferredSize().width, y2);
            c = this.primary;
        }
        c.setBounds(0, y2 / 2, x2, y2);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        String tag = PersistentOrderTicket.getTag();
        int width = this.primary.getPreferredSize().width;
        int height = this.primary.getPreferredSize().height;
        int optionalVisible = this.optional.isVisible() ? 1 : 0;
        if (tag != null) {
            if (optionalVisible != 0) {
                // Visible optional component: the width is the primary's plus the wider of the
                // optional and secondary plus 5, and the height doubles; a primary of 100x20,
                // optional 60 and secondary 80 give 185x40.
                width += Math.max(this.optional.getPreferredSize().width, this.secondary.getPreferredSize().width) + 5;
                height = 2 * this.primary.getPreferredSize().height;
                if (tag == null) {
                    optionalVisible = width + (this.secondary.getPreferredSize().width + 14);
                    width = optionalVisible;
                }
            } else {
                // Hidden optional component: one row as wide as primary plus secondary plus 14,
                // for example 100+80+14=194 at height 20, the same total the two padded widths of
                // 7 each give in layoutContainer.
                optionalVisible = width + (this.secondary.getPreferredSize().width + 14);
                width = optionalVisible;
            }
        } else {
            width = optionalVisible;
        }
        return new Dimension(width, height);
    }
}
