/*
 * Listener that picks CalendarModelEvents out of the Wintab event stream and queues each through
 * StringUtils.runLater as a DeferredEventDispatch to the calendar view; other events are ignored.
 */
package feature.calendars.unified.ui;

import feature.calendars.unified.CalendarModelEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class WintabEventRelay implements WintabEventListener {
  final CalendarContainerPanel calendarView;

  WintabEventRelay(CalendarContainerPanel calendarView) {
    this.calendarView = calendarView;
  }

  @Override
  public void onEvent(WintabEvent event) {
    StringUtils[] flags = SampleTextLabel.getItems();
    WintabEvent checkedEvent = event;
    if (flags == null) {
      if (!(checkedEvent instanceof CalendarModelEvent)) {
        return;
      }

      checkedEvent = event;
    }

    CalendarModelEvent task = (CalendarModelEvent) checkedEvent;
    // The view does not receive the event on this thread but when the queued runnable runs, after
    // that runnable's destroyed check.
    StringUtils.runLater(new DeferredEventDispatch(this, task));
  }
}
