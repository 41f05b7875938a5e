/*
 * Renders clearing combo entries and, when the allocation-icon feature is on and the profile's
 * matcher accepts the current context, wraps the rendered label in a reusable panel with an icon
 * on its right. The static isClickable uses the same feature and matcher checks, then tests
 * whether a mouse event lands in the icon strip at the right edge of a cell. It finds that cell
 * differently for forwarded table events, plain table events and other components, and the pad it
 * uses depends on the component type. labelFor maps an allocation type to its display text.
 */
package feature.clearing;

import jalrotor.AccountSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import jclient.ClientContext;

import jcolumn.quotedetails.ForwardedMouseEvent;

import advisor.AllocationType;

import jutils.StringUtils;

import veldaren.table.sparse.SparseTable;

import trader.common.tag.Tags;

public class ClearingCellRenderer extends BasicComboBoxRenderer {
    /**
     * These pads are offsets from the right edge in isWithin; ICON_WIDTH also serves as a pad for
     * buttons, selectors and clearing combos, which moves their clickable strip further left, and
     * the negative PAD_RIGHT lets the strip reach 2 pixels past the cell edge.
     */
    private static final int PAD_LEFT = 3, PAD_RIGHT = -2, ICON_WIDTH = 13;
    /**
     * One wrapper is reused for every cell this renderer paints, so each call rebuilds its
     * contents.
     */
    private final JPanel wrapper = new WrappedPanel(this, new BorderLayout());
    private final ClearingProfile2 filter;

    private static ClientContext context() {
        return ClientContext.instance();
    }

    public ClearingCellRenderer(final ClearingProfile2 profile) {
        super();
        wrapper.setOpaque(true);
        filter = profile;
    }

    @Override
    public Component getListCellRendererComponent(
            final JList list
            , final Object value
            , final int index
            , final boolean isSelected
            , final boolean cellHasFocus) {
        // The superclass returns this renderer configured for the value; it is returned bare
        // whenever no icon is needed.
        final JComponent rendered = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (!context().features().isAllocationIconEnabled()) return rendered;

        // The matcher comes from the profile this renderer was built with, so every row in one
        // list shows or hides the icon together.
        final AllocationMatcher matcher = context().accounts().allocationMatchers().matcherFor(filter);
        if (!matcher.matches(context())) return rendered;

        // removeAll is needed because the wrapper is shared; without it the previous call's label
        // and icon would remain.
        wrapper.removeAll();
        wrapper.add(rendered, BorderLayout.CENTER);
        final CellIcon icon = CellIcon.getInstance(rendered.getFont().getSize());
        // The icon may be null for some font sizes, in which case only the label is shown inside
        // the wrapper.
        if (icon != null) wrapper.add(icon, BorderLayout.EAST);
        // WrappedPanel pushes these colors down to the label and icon, so the row matches the
        // list's colors.
        wrapper.setForeground(list.getForeground());
        wrapper.setBackground(list.getBackground());

        return wrapper;
    }

    public static String labelFor(final AllocationType allocationType) {
        switch (allocationType) {
            case PRO:
                return Tags.PRO_ALLOCATION.text();
            case ALLOCATION:
                return Tags.ALLOCATION.text();
            case NONE:
                return Tags.NO_ALLOCATION.text();
            case MODEL_COMPLIANCE:
                return Tags.MODEL_COMPLIANCE.text();
            default:
                // Any type without a case, including one added later, gets an empty label.
                return StringUtils.EMPTY;
        }
    }

    /**
     * Tells whether the mouse event falls on the allocation icon area.
     */
    public static boolean isClickable(final AllocationMatcher matcher, final MouseEvent event) {
        // The cheap feature and matcher checks run first, so the geometry is only worked out when
        // an icon could be shown.
        return context().features().isAllocationIconEnabled()
                && matcher.matches(context())
                && (isOnCellEdge(event));
    }

    private static boolean isOnCellEdge(final MouseEvent event) {
        final Component c = event.getComponent();
        final Font font = c.getFont();
        final Rectangle localBounds;
        final int x;

        // Find the bounds of the clicked cell and the click position relative to them
        if (event instanceof ForwardedMouseEvent) {
            final ForwardedMouseEvent quoteEvent = (ForwardedMouseEvent) event;
            // For a forwarded event the cell is found from the original table event, while x is
            // taken from the forwarded event as already being relative to the cell.
            final JTable table = (JTable) quoteEvent.getSourceEvent().getSource();
            final int row = table.rowAtPoint(quoteEvent.getSourceEvent().getPoint());
            final int col = table.columnAtPoint(quoteEvent.getSourceEvent().getPoint());
            localBounds = table.getCellRect(row, col, true);
            x = event.getX(); // local location of click
        } else if (event.getComponent() instanceof JTable) {
            final JTable table = (JTable) event.getComponent();
            int row = table.rowAtPoint(event.getPoint());
            int col = table.columnAtPoint(event.getPoint());
            // A {@link SparseTable} takes the bounds of the prepared renderer
            localBounds = table instanceof SparseTable ?
                    table.prepareRenderer(table.getCellRenderer(row, col), row, col)
                            .getBounds()
                    : table.getCellRect(row, col, true);
            // A table event's x is relative to the whole table, so the cell's left edge is
            // subtracted to make it relative to the cell.
            x = (int) (event.getX() - localBounds.getX());
        } else {
            // For any other component the whole component is treated as the cell, and the event's
            // x is already local to it.
            localBounds = c.getBounds();
            x = event.getX(); // local location of click
        }

        // The pad depends on the kind of component
        if (c instanceof JButton || c instanceof AccountSelector || c instanceof ClearingComboBox)
            return isWithin(localBounds, x, ICON_WIDTH, font);

        else if (c instanceof SparseTable)
            return isWithin(localBounds, x, PAD_RIGHT, font);

        return isWithin(localBounds, x, PAD_LEFT, font);
    }

    private static boolean isWithin(final Rectangle localBounds, final int x, final int pad, final Font font) {
        // True only when width - (iconWidth + pad) < x < width - pad. Example: width 100, icon
        // width 10, pad 3 gives 87 < x < 97; pad -2 gives 92 < x < 102.
        if (localBounds.getWidth() - (CellIcon.iconWidthFor(font.getSize()) + pad) >= x)
            // Click lies left of the icon area
            return false;
        return localBounds.getWidth() - pad > x;
    }
}
