package feature.calendars;

import feature.calendars.content.CalendarPeriod;
import feature.calendars.content.CalendarRegion;
import feature.calendars.content.CalendarType;
import feature.calendars.unified.UnifiedCalendarContent;

import jutils.CalendarDate;

/**
 * A street calendar tab: the calendar of one kind of events, over a period and a region, that
 * follows the user's portfolio and watchlist unless its filters were set by hand.
 */
public class StreetCalendarContent extends UnifiedCalendarContent {
    private static final long serialVersionUID = 1L;

    private CalendarType type;
    private CalendarPeriod period = CalendarPeriod.TODAY;
    private CalendarRegion region = CalendarRegion.ALL;
    private boolean portfolioLinked = true;
    private boolean watchlistLinked = true;
    private boolean overridden;

    public CalendarType getType() {
        return type;
    }

    public void setType(CalendarType type) {
        this.type = type;
    }

    public CalendarPeriod getPeriod() {
        return period;
    }

    /** Sets the period; the calendar then shows the period's first day. */
    public void setPeriod(CalendarPeriod period) {
        this.period = period != null ? period : CalendarPeriod.TODAY;
        setDate(new CalendarDate(this.period.getDate()));
    }

    public CalendarRegion getRegion() {
        return region;
    }

    public void setRegion(CalendarRegion region) {
        this.region = region != null ? region : CalendarRegion.ALL;
    }

    /** Whether the events follow the contracts of the portfolio. */
    public boolean isPortfolioLinked() {
        return portfolioLinked;
    }

    public void setPortfolioLinked(boolean portfolioLinked) {
        this.portfolioLinked = portfolioLinked;
    }

    /** Whether the events follow the contracts of the watchlists. */
    public boolean isWatchlistLinked() {
        return watchlistLinked;
    }

    public void setWatchlistLinked(boolean watchlistLinked) {
        this.watchlistLinked = watchlistLinked;
    }

    /** Whether the user set the filters by hand, so the links no longer apply. */
    public boolean isOverridden() {
        return overridden;
    }

    public void setOverridden(boolean overridden) {
        this.overridden = overridden;
    }

    /** The title, else the kind of events with the period. */
    @Override
    public synchronized String getDisplayName() {
        String title = getTitle();
        if (title != null && !title.isEmpty()) {
            return title;
        }
        return type == null ? super.getDisplayName() : type + " " + period.getTitle();
    }
}
