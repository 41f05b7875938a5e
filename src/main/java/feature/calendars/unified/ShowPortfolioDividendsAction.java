/*
 * Action that pairs the portfolio dividends tag with the dividends calendar type and passes an
 * extra true.
 */
package feature.calendars.unified;

import feature.calendars.content.CalendarType;

import trader.common.tag.Tags;

public class ShowPortfolioDividendsAction extends ShowCalendarItemAction {
    public ShowPortfolioDividendsAction() {
        super(Tags.PORTFOLIO_DIVIDENDS, CalendarType.DIVIDENDS, true);
    }
}
