/*
 * Colors the progress-bar cell of a SharesAllocatedColumn according to the routing state of the
 * row's order. When ReceiptTimeColumn.flowGuard() returns null and the column's layout is a
 * TicketStyle, the order is tested against TicketFilter.NOT_ROUTED_AT_ALL, then NOT_FULLY_ROUTED,
 * then ROUTED_ALL. The first match applies that style's not-routed, partly-routed or routed colors
 * and returns. An order that matches none of them gets the column's own foreground, background and
 * bar colors. A layout that is not a TicketStyle falls through to ProgressCellRenderer's default
 * colors. getTooltip always returns null.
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

final class SharesAllocatedCellStyler implements TickDot {
    
    @Override
    public void style(CellContext<?> cellContext, Object objectRow, Component comp, IColumn<?, ?> column, boolean selected) {
        // Only a SharesAllocatedColumn drawn with a ProgressBar is styled; any other column or
        // component leaves this method untouched.
        if (ReceiptTimeColumn.flowGuard() != null || column instanceof SharesAllocatedColumn) {
            if (ReceiptTimeColumn.flowGuard() != null || comp instanceof ProgressBar) {
                ProgressBar bar = (ProgressBar)comp;
                SharesAllocatedColumn sharesColumn = (SharesAllocatedColumn) column;                    
                OrderRow orderRow = (OrderRow) objectRow;
                // A disabled column returns here, keeping whatever colors the component already
                // has.
                if (ReceiptTimeColumn.flowGuard() == null && sharesColumn.isDisabled()) {
                    return;
                }
                Layout layout = sharesColumn.getLayout();
                if (ReceiptTimeColumn.flowGuard() != null || layout instanceof TicketStyle) {
                    final TicketStyle style = (TicketStyle) layout;
                    Order order = orderRow.getOrder();
                    // An order that is not routed at all sets only the text and background colors;
                    // the bar color is not touched on this path.
                    if (TicketFilter.NOT_ROUTED_AT_ALL.comply(order)) {
                        ProgressCellRenderer.setFgIfNotNull(bar, style.getNotRoutedFg());
                        ProgressCellRenderer.setBgIfNotNull(bar, style.getNotRoutedBg());
                        if (ReceiptTimeColumn.flowGuard() == null) {
                            return;
                        }
                    }

                    // The filters are checked in a fixed order, and each match returns when
                    // flowGuard() is null. An order that satisfies several filters therefore takes
                    // the colors of the first one it matches.
                    boolean complies = TicketFilter.NOT_FULLY_ROUTED.comply(order);
                    if (complies) {
                        ProgressCellRenderer.setFgIfNotNull(bar, style.getPartlyRoutedFg());
                        ProgressCellRenderer.setBgIfNotNull(bar, style.getPartlyRoutedBg());
                        ProgressCellRenderer.setPbIfNotNull(bar, style.getPartlyRoutedBar());
                        if (ReceiptTimeColumn.flowGuard() == null) {
                            return;
                        }
                    }
                    complies = TicketFilter.ROUTED_ALL.comply(order);
                        
                    // A fully routed order takes the style's routed text and bar colors, while its
                    // background is not set from the style.
                    if (complies) {
                            ProgressCellRenderer.setFgIfNotNull(bar, style.getRoutedFg());
                            ProgressCellRenderer.setPbIfNotNull(bar, style.getRoutedBar());
                            if (ReceiptTimeColumn.flowGuard() != null) {
                                ProgressCellRenderer.setFgIfNotNull(bar, sharesColumn.getForeground());
                                ProgressCellRenderer.setBgIfNotNull(bar, sharesColumn.getBackground());
                                ProgressCellRenderer.setPbIfNotNull(bar, sharesColumn.getBarColor());                            
                            }
                    } else {
                                // Reached when none of the three routing filters matched, so the
                                // colors the user set on the column apply.
                                ProgressCellRenderer.setFgIfNotNull(bar, sharesColumn.getForeground());
                                ProgressCellRenderer.setBgIfNotNull(bar, sharesColumn.getBackground());
                                ProgressCellRenderer.setPbIfNotNull(bar, sharesColumn.getBarColor());
                    }
                    if (ReceiptTimeColumn.flowGuard() == null) {
                        return;
                    }
                }
                
                // Defaults for a layout that is not a TicketStyle: the renderer's standard text,
                // bar background and bar foreground constants.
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
