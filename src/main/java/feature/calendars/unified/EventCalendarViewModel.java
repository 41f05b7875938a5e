package feature.calendars.unified;

import java.awt.Dimension;
import java.awt.Font;

import veldaren.wintab.WintabTabType;

/**
 * The view model of an event calendar pane: the clearing handler of the calendar window it
 * belongs to, or the empty model while that window has none (the web calendar).
 */
class EventCalendarViewModel implements WintabTabType {
    final EventCalendarPane pane;

    EventCalendarViewModel(EventCalendarPane pane) {
        this.pane = pane;
    }

    private WintabTabType target() {
        UnifiedCalendarPanel host = pane.getHost();
        ClearingHandler handler = host == null ? null : host.getDelegate();
        return handler != null ? handler : WintabTabType.DEFAULT;
    }

    @Override
    public boolean isEmpty() {
        return target().isEmpty();
    }

    @Override
    public void activate() {
        target().activate();
    }

    @Override
    public void deactivate() {
        target().deactivate();
    }

    @Override
    public void refresh() {
        target().refresh();
    }

    @Override
    public void setFont(Font font) {
        pane.getView().applyFont(font);
    }

    @Override
    public void clear() {
        target().clear();
    }

    @Override
    public Dimension getPreferredSize() {
        return target().getPreferredSize();
    }
}
