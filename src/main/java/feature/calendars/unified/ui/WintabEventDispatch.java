package feature.calendars.unified.ui;

import veldaren.wintab.WintabEvent;

/**
 * Hands a calendar model event to the filter area on the event thread.
 */
class WintabEventDispatch implements Runnable {
    final CalendarFilterArea area;
    final WintabEvent event;

    WintabEventDispatch(CalendarFilterArea area, WintabEvent event) {
        this.area = area;
        this.event = event;
    }

    @Override
    public void run() {
        CalendarFilterArea.dispatchEvent(area, event);
    }
}
