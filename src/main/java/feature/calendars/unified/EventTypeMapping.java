package feature.calendars.unified;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of an event calendar pane: keys act on the calendar selection of the frame
 * that shows the pane, with the hotkeys configured for the calendar panel.
 */
final class EventTypeMapping extends HotkeyHandler2 {
    private final EventCalendarPane pane;

    EventTypeMapping(EventCalendarPane pane, OrderKind orderKind) {
        super(orderKind);
        this.pane = pane;
    }

    @Override
    public JFrame getFrame() {
        BaseParser view = pane == null ? null : pane.getView();
        Window window = view == null ? null : SwingUtilities.getWindowAncestor(view);
        while (window != null && !(window instanceof JFrame)) {
            window = window.getOwner();
        }
        return (JFrame) window;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        UnifiedCalendarPanel host = pane == null ? null : pane.getHost();
        return host == null ? null : host.getHotkeyMgr();
    }

    @Override
    public Context getContext() {
        return Context.RSE_CALENDAR;
    }
}
