/*
 * Runnable that hands a calendar model event to the relay's CalendarContainerPanel when it runs,
 * skipping the event if that panel has been marked destroyed by then.
 */
package feature.calendars.unified.ui;

import feature.calendars.unified.CalendarModelEvent;

import jutils.StringUtils;

class DeferredEventDispatch implements Runnable {
  final CalendarModelEvent event;
  final WintabEventRelay listener;

  DeferredEventDispatch(WintabEventRelay listener, CalendarModelEvent event) {
    this.listener = listener;
    this.event = event;
  }

  @Override
  public void run() {
    StringUtils[] flags = SampleTextLabel.getItems();
    CalendarContainerPanel view = this.listener.calendarView;
    if (flags == null) {
      // The destroyed flag is read when the runnable runs, not when it was queued, so events
      // queued before destruction are dropped.
      if (CalendarContainerPanel.getDestroyed(view).get()) {
        return;
      }

      view = this.listener.calendarView;
    }

    CalendarContainerPanel.forwardEvent(view, this.event);
  }
}
