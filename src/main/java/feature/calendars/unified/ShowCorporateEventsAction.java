/*
 * Action that pairs the corporate events tag with the corporate events calendar type.
 */
package feature.calendars.unified;

import feature.calendars.content.CalendarType;

import trader.common.tag.Tags;

public class ShowCorporateEventsAction extends ShowCalendarItemAction {
    public ShowCorporateEventsAction() {
        super(Tags.CORPORATE_EVENTS, CalendarType.CORPORATE_EVENTS);
    }
}
