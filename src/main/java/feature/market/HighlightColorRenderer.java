/*
 * Paints order rows and builds their tooltips from their warning text. The same text that fills
 * the tooltip decides whether the cell is coloured, and an acknowledged order drops back to white.
 */
package feature.market;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TickDot;

import jutils.StringUtils;

import trader.action.rfq.RfqRules;

import twslaunch.jutils.ColorTools;

/**
 * Highlights the cells of orders that carry a pre-reject or warning text
 * and shows that text as the tooltip.
 */
public class HighlightColorRenderer implements TickDot {
    public static final Color HIGHLIGHT_COLOR = ColorTools.blend(Color.BLACK, Color.PINK, 0.6f);
    public static final Color NORMAL_COLOR = Color.WHITE;

    @Override
    public void paintCell(CellContext<?> cellContext, Object value, Component component, IColumn<?, ?> column, boolean enabled) {
        // The value must be an OrderRow; any other type fails the cast.
        OrderRow item = (OrderRow) value;

        // Cells with no text keep whatever background they already had.
        if(StringUtils.isNotEmpty(getCellText(item.getOrder()))) {
            Column.setBackgroundColor(component, item.getOrder().isAcknowledged() ? NORMAL_COLOR : HIGHLIGHT_COLOR);
        }
    }

    @Override
    public String getToolTip(CellContext<?> cellContext, Object value, MouseEvent event, IColumn<?, ?> column) {
        OrderRow item = (OrderRow) value;
        return getCellText(item.getOrder());
    }

    private static String getCellText(final Order o) {
        boolean b = NormalSizeDisplay.isCompactMode();

        // The pre-reject message wins; in compact mode the RFQ warning is tried next, and the
        // cash-quantity warning fills in when nothing else was found.
        String s = CashQuantityRules.buildPreRejectMessageText(o);

        boolean empty = StringUtils.isEmpty(s);
        if (b) {
            if (empty) {
                s = RfqRules.buildWarningText(o);
            }
            empty = StringUtils.isEmpty(s);
        }

        if (empty) {
            s = CashQuantityRules.buildPreRejectCashQuantityWarningText(o);
        }
        return s;

    }

}
