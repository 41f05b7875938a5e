/*
 * Binds hotkeys for the test trades kind to a trades page panel. The hotkey manager is attached to
 * the client context at construction. Most queries answer null or false, the blotter is the
 * owner's table page, and a cancel hotkey deletes the selected rows from that table.
 */
package feature.performance.portfolio.trades;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import jclient.BlotterComponent;
import jclient.CancelRequest;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

public class TradesHotkeyContext extends HotkeyHandler2 {
    private final TradesPagePanel owner;
    private HotkeyMgr hotkeyMgr;

    TradesHotkeyContext(final TradesPagePanel ordersPanel) {
        super(OrderKind.TEST_TRADES);
        this.hotkeyMgr = new HotkeyMgr() {
            @Override
            protected Columns getColumns() {
                return null;
            }
        };
        this.owner = ordersPanel;
        this.hotkeyMgr.attach(ClientContext.instance());
    }

    @Override
    public OrderKind getOrderKind() {
        return OrderKind.TEST_TRADES;
    }

    @Override
    public JFrame getFrame() {
        // The cast requires the owner's window to be a JFrame; otherwise it throws
        // ClassCastException.
        return (JFrame) StringUtils.getWindow((Component) this.owner);
    }

    @Override
    public void reset() {
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return this.hotkeyMgr;
    }

    @Override
    public Columns getColumns() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public Context getSecondaryContext() {
        return null;
    }

    @Override
    public boolean isActive() {
        // Always reports inactive, regardless of the owner's state.
        return false;
    }

    @Override
    public BlotterComponent getBlotter() {
        return this.owner.getTable().page();
    }

    @Override
    public void cancel(final HotkeySelection2<OrderRow>[] items, final boolean b, final HotkeySelection hotkeySelection, final CancelRequest cancelRequest) {
        final List<OrderRow> rows = new ArrayList<>();
        final HotkeySelection2<OrderRow>[] selections;
        for (int length = (selections = items).length, i = 0; i < length; ++i) {
            rows.add(selections[i].getItem());
        }
        this.owner.getTable().deleteRows(rows.toArray(new OrderRow[rows.size()]));
    }
}
