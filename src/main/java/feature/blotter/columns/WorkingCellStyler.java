/*
 * Colors the progress-bar cell of a WorkingColumn according to the working state of the row's
 * order. When ReceiptTimeColumn.flowGuard() returns null and the layout is a TicketStyle, the
 * order is checked against TicketFilter.NOT_WORKING_AT_ALL, then NOT_FULLY_WORKING, then
 * WORKING_ALL. The first match applies the style's matching colors and returns. If none matches,
 * the column's own foreground, background and bar colors are used. A layout that is not a
 * TicketStyle receives ProgressCellRenderer's default colors. getTooltip always returns null.
 */
package feature.blotter.columns;

import feature.blotter.TicketFilter;
import feature.blotter.tickets.TicketStyle;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ProgressCellRenderer;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TickDot;

import veldaren.plaf.ProgressBar;

final class WorkingCellStyler implements TickDot {
    
    @Override
    public void style(CellContext<?> cellContext, Object objectRow, Component comp, IColumn<?, ?> col, boolean selected) {
        // Styling applies only to a WorkingColumn rendered as a ProgressBar.
        if (ReceiptTimeColumn.flowGuard() != null || col instanceof WorkingColumn) {
            if (ReceiptTimeColumn.flowGuard() != null || comp instanceof ProgressBar) {
                ProgressBar bar = (ProgressBar)comp;
                WorkingColumn workingColumn = (WorkingColumn) col;                    
                OrderRow orderRow = (OrderRow) objectRow;
                // A disabled column returns before any color is set, leaving the component as it
                // is.
                if (ReceiptTimeColumn.flowGuard() == null && workingColumn.isDisabled()) {
                    return;
                }
                Layout layout = workingColumn.getLayout();
                if (ReceiptTimeColumn.flowGuard() != null || layout instanceof TicketStyle) {
                    final TicketStyle style = (TicketStyle) layout;
                    Order order = orderRow.getOrder();
                    // An order that is not working at all gets only the style's text and
                    // background colors.
                    if (TicketFilter.NOT_WORKING_AT_ALL.comply(order)) {
                        ProgressCellRenderer.setFgIfNotNull(bar, style.getNotWorkingFg());
                        ProgressCellRenderer.setBgIfNotNull(bar, style.getNotWorkingBg());
                        if (ReceiptTimeColumn.flowGuard() == null) {
                            return;
                        }
                    }

                    // Because the not-working case returns above, only an order that passed that
                    // check reaches this partly-working test (when flowGuard() is null).
                    boolean complies = TicketFilter.NOT_FULLY_WORKING.comply(order);
                    if (ReceiptTimeColumn.flowGuard() != null || complies) {
                            ProgressCellRenderer.setFgIfNotNull(bar, style.getPartlyWorkingFg());
                            ProgressCellRenderer.setBgIfNotNull(bar, style.getPartlyWorkingBg());
                            ProgressCellRenderer.setPbIfNotNull(bar, style.getPartlyWorkingBar());
                            if (ReceiptTimeColumn.flowGuard() == null) {
                                return;
                            }
                    }

                    complies = TicketFilter.WORKING_ALL.comply(order);
                    if (ReceiptTimeColumn.flowGuard() != null || complies) {
                            // A fully working order uses the style's working text and bar colors
                            // and leaves the background alone.
                            ProgressCellRenderer.setFgIfNotNull(bar, style.getWorkingFg());
                            ProgressCellRenderer.setPbIfNotNull(bar, style.getWorkingBar());
                            if (ReceiptTimeColumn.flowGuard() != null) {
                                ProgressCellRenderer.setFgIfNotNull(bar, workingColumn.getForeground());
                                ProgressCellRenderer.setBgIfNotNull(bar, workingColumn.getBackground());
                                ProgressCellRenderer.setPbIfNotNull(bar, workingColumn.getBarColor());
                            }
                    } else {
                        // No working filter matched, so the column's user-set colors are applied.
                        ProgressCellRenderer.setFgIfNotNull(bar, workingColumn.getForeground());
                        ProgressCellRenderer.setBgIfNotNull(bar, workingColumn.getBackground());
                        ProgressCellRenderer.setPbIfNotNull(bar, workingColumn.getBarColor());
                    }
                    if (ReceiptTimeColumn.flowGuard() == null) {
                        return;
                    }
                }
                // Fallback for a layout that is not a TicketStyle: the renderer's standard text,
                // bar background and bar foreground.
                ProgressCellRenderer.setFgIfNotNull(bar, ProgressCellRenderer.TEXT_COLOR);
                ProgressCellRenderer.setBgIfNotNull(bar, ProgressCellRenderer.BAR_BACKGROUND);
                ProgressCellRenderer.setPbIfNotNull(bar, ProgressCellRenderer.BAR_FOREGROUND);
            }                
        }
    }

    @Override
    public String getTooltip(CellContext<?> cellContext, Object value, MouseEvent evt, IColumn<?, ?> column) {
        return null;
    }
}
