/*
 * Action that pairs the economic events tag with the economic events calendar type.
 */
package feature.calendars.unified;

import feature.calendars.content.CalendarType;

import trader.common.tag.Tags;

public class ShowEconomicEventsAction extends ShowCalendarItemAction {
    public ShowEconomicEventsAction() {
        super(Tags.ECONOMIC_EVENTS, CalendarType.ECONOMIC_EVENTS);
    }
}
