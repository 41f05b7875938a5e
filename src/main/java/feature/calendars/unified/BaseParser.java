package feature.calendars.unified;

import java.awt.Font;

import javax.swing.JPanel;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import veldaren.wintab.grid.WintabViewMode;

import jclient.ClientContext;

import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;

import twslaunch.trader.common.Disposable;

/**
 * The view an event calendar pane shows: the built-in calendar view or the web calendar. It
 * knows the calendar panel it belongs to and the pane that holds it.
 */
public abstract class BaseParser extends JPanel implements Disposable {

    private final UnifiedCalendarPanel host;
    private final EventCalendarPane pane;
    private boolean active;

    protected BaseParser(UnifiedCalendarPanel host, EventCalendarPane pane) {
        this.host = host;
        this.pane = pane;
    }

    public UnifiedCalendarPanel getHost() {
        return host;
    }

    public EventCalendarPane getPane() {
        return pane;
    }

    /** The calendar context of the pane the view is shown in. */
    public CalendarContext getCalendarInfo() {
        return pane.getCalendarInfo();
    }

    /** Switches between the full and the compact layout. */
    public abstract void setViewMode(WintabViewMode viewMode);

    /** Sets the font of the view and of everything in it. */
    public void applyFont(Font font) {
        if (font != null) {
            ComponentUtils.applyFont(font, this);
        }
    }

    /** What the calendar hotkeys act on: the calendar context of the panel's hotkey handler. */
    public HotkeySelection getSelection() {
        HotkeyHandler2 handler = host == null ? null : host.getHotkeyHandler();
        return handler == null ? HotkeySelection.NONE : new DefaultHotkeySelection(handler, Context.RSE_CALENDAR);
    }

    /** The pane's tab was shown (true) or hidden (false); a shown view lays itself out again. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            revalidate();
            repaint();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Drops the view's components; subclasses also stop listening to their models. */
    @Override
    public void destroy() {
        removeAll();
    }

    /** The session the view runs in, with its feature flags and configuration. */
    protected static ClientContext getDesktopRegistry() {
        return ClientContext.getInstance();
    }
}
