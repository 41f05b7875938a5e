/*
 * Action that pairs the US IPO tag with the US IPO calendar type.
 */
package feature.calendars.unified;

import feature.calendars.content.CalendarType;

import trader.common.tag.Tags;

public class ShowUsIpoAction extends ShowCalendarItemAction {
    public ShowUsIpoAction() {
        super(Tags.US_IPO, CalendarType.US_IPO);
    }
}
