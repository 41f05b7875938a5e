package feature.calendars.unified;

import java.awt.Window;

import javax.swing.JFrame;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of a calendar window: keys act on the calendar selection, with the hotkeys
 * configured for calendars, in the frame that holds the window.
 */
final class CalendarHotkeyHandler extends HotkeyHandler2 {
    private final UnifiedCalendarPanel panel;

    CalendarHotkeyHandler(UnifiedCalendarPanel panel) {
        super(OrderKind.DEFAULT);
        this.panel = panel;
    }

    @Override
    public JFrame getFrame() {
        Object container = panel.getWindow();
        Window window = container instanceof Window ? (Window) container : null;
        while (window != null && !(window instanceof JFrame)) {
            window = window.getOwner();
        }
        return (JFrame) window;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return panel.getHotkeyMgr();
    }

    @Override
    public Context getContext() {
        return Context.RSE_CALENDAR;
    }
}
