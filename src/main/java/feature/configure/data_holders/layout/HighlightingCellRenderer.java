/*
 * Draws each list entry as a wrapper panel holding the cell built by a FilterListCellRenderer,
 * with an icon label on the right. One instance serves every row. Each call clears the wrapper and
 * re-adds the delegate's component and the icon. It shows the icon only when the entry has a note,
 * and blends the background when the owning factory marks the entry as highlighted.
 */
package feature.configure.data_holders.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.text.DefaultHighlighter;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.qfilter.FilterListCellRenderer;

class HighlightingCellRenderer extends JPanel implements ListCellRenderer {
    private final JLabel iconLabel = new JLabel();
    private final twslaunch.veldaren.plaf.Converter theme = ThemeManager.getCurrentTheme();
    private final DefaultHighlighter.DefaultHighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(theme.getHighlightColor());
    private final FilterListCellRenderer filteredRenderer;

    /**
     * Sets the text that the rendered cells highlight.
     * @param filter the filter string of the currently filtered component
     */
    public void setFilterText(final String filter) {
        filteredRenderer.setHighlightText(filter);
    }

    final LayoutPanelFactory owner;

    HighlightingCellRenderer(final LayoutPanelFactory owner) {
        super(new BorderLayout());
        this.owner = owner;
        filteredRenderer = new FilterListCellRenderer(new ListFilterListener(this));
        setBackground(Color.WHITE);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                                                  final boolean isSelected, final boolean cellHasFocus) {
        // The delegate supplies the text, the selection colors and the filter highlighting. It is
        // cast to JComponent so that its background can be changed below.
        JComponent comp = (JComponent) filteredRenderer.getListCellRendererComponent(list, value,  index, isSelected, cellHasFocus);
        // Because one panel is reused for every row, the previous row's children must be removed
        // first, or components would pile up.
        removeAll();

        add(comp, BorderLayout.CENTER);
        add(iconLabel, BorderLayout.EAST);
        // Every list value must be a ListItemWrapper; any other value throws ClassCastException.
        final ListEntry entry = ((ListItemWrapper) value).getEntry();
        final boolean enabled = StringUtils.isNotEmpty(entry.getNote());
        // The icon is cleared whenever the note is empty, so an icon from an earlier row never
        // carries over to this one.
        iconLabel.setIcon(enabled ? LayoutPanelFactory.getHighlightIcon() : null);
        if (owner.isHighlighted(entry)) {
            // Mixes the delegate's current background, selected or not, with the factory's
            // highlight background.
            comp.setBackground(twslaunch.jutils.ColorUtils.blend(comp.getBackground(), LayoutPanelFactory.getHighlightBackground()));
            setForeground(getForeground().brighter());
        }
        // Copies the final cell background to the wrapper, so the icon area on the right matches
        // the text area.
        setBackground(comp.getBackground());
        return this;
    }
}
