/*
 * Opens a FAQ tip next to a table cell when a FAQ hyperlink is activated. hyperlinkUpdate filters
 * the event, works out a screen rectangle for the tip from the table type and either the stored
 * cell or the owner's current cell, and logs a telemetry event. It then starts the FAQ launcher
 * with a callback that gets the tip and the table's window.
 */
package jalrotor.base;

import feature.activitymonitor.ui.ActivityTable;
import feature.telemetry.TelemetryManager;
import feature.telemetry.shared.TelemetryConstants;
import feature.ui.UiEvents;

import jalrotor.trading.FaqTip;
import jalrotor.trading.TradingTable;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import veldaren.table.sparse.SparseTable;

import jutils.StringUtils;

class FaqLinkListener implements HyperlinkListener {
    final JTable table;
    final int row;
    final int column;
    final String faqCode;
    final FaqContext owner;

    FaqLinkListener(FaqContext owner, JTable table, int row, int column, String faqCode) {
        this.owner = owner;
        this.table = table;
        this.row = row;
        this.column = column;
        this.faqCode = faqCode;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
        boolean normal = AccountPage.normalMode();

        // In normal mode only ACTIVATED events go on; hover enter and exit events return early.
        if (normal) {
            if (!HyperlinkEvent.EventType.ACTIVATED.equals(hyperlinkEvent.getEventType())) {
                return;
            }

            UiEvents.linkActivated();
        }

        Rectangle bounds;
        // Trading tables anchor the tip on the cell captured at construction; other tables use the
        // cell the FaqContext currently holds.
        if (normal && table instanceof TradingTable) {
            bounds = table.getCellRect(row, column, false);
        } else {
            boolean wide = normal ? table instanceof SparseTable : table instanceof TradingTable;
            bounds = table.getCellRect(FaqContext.getCell(owner).getRow(), FaqContext.getCell(owner).getColumn(), false);
            // The tip takes a fraction of the cell width: a 300-pixel cell gives 100 for a wide
            // table and 75 otherwise.
            if (wide)
                bounds.width /= 3;
            else
                bounds.width /= 4;
            bounds.height = -5;
        }

        FaqTip tip = new FaqTip();
        Point location = bounds.getLocation();
        // getCellRect gives table coordinates, so the origin is converted to screen coordinates
        // before the tip is placed.
        SwingUtilities.convertPointToScreen(location, table);
        if (normal) {
            if (!(table instanceof TradingTable))
                location = FaqContext.getCell(owner).getScreenLocation();

            // Sparse tables other than activity tables move the tip 150 pixels to the left.
            if (table instanceof SparseTable && !(table instanceof ActivityTable))
                location.x -= 150;
        } else if (!(table instanceof TradingTable)) {
            location.x -= 150;
        }

        if (location != null)
            bounds.setLocation(location);

        tip.setBounds(bounds);
        TelemetryManager.logEvent(table, TelemetryConstants.EventType.FAQ_OPENED);
        // The window is looked up twice from the same table, and the tip is passed as both
        // trailing callback arguments.
        trader.common.faq.FaqLauncher.open(faqCode, StringUtils.windowOf(table), false, new FaqCallback(this, StringUtils.windowOf(table), tip, tip), null);
    }
}
