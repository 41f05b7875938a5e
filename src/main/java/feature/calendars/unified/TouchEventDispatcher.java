/*
 * Filters events for the view. Only CalendarModelEvent instances pass; each is wrapped in a
 * CalendarModelEventTask and handed to StringUtils.invokeLater, and other event types are dropped.
 */
package feature.calendars.unified;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class TouchEventDispatcher implements WintabEventListener {

    final UnifiedCalendarView owner;

    TouchEventDispatcher(UnifiedCalendarView view) {
        super();
        owner = view;
    }

    @Override
    public void onEvent(WintabEvent event) {
        //Only calendar model events are handled
        if (!(event instanceof CalendarModelEvent)) {
            return;
        }
        CalendarModelEvent task = (CalendarModelEvent) event;
        StringUtils.invokeLater(new CalendarModelEventTask(this, task));
    }

}
