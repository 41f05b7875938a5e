package feature.calendars.unified;

import java.awt.Dimension;
import java.awt.Font;

import feature.calendars.unified.filters.CalendarFilterData;

/**
 * The view model of a calendar window's tab: it starts and holds the calendar's requests with
 * the tab, redraws it, gives its view the tab font and clears the picked filters.
 */
class ClearingHandler implements veldaren.wintab.ClearingHandler {
    final UnifiedCalendarPanel owner;

    ClearingHandler(UnifiedCalendarPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean isEmpty() {
        return owner.getModel() == null;
    }

    @Override
    public void activate() {
        if (owner.getModel() != null) {
            owner.getModel().setActive(true);
        }
    }

    @Override
    public void deactivate() {
        if (owner.getModel() != null) {
            owner.getModel().setActive(false);
        }
    }

    @Override
    public void refresh() {
        owner.refresh();
    }

    @Override
    public void setFont(Font font) {
        if (owner.getTabPane() instanceof EventCalendarPane) {
            ((EventCalendarPane) owner.getTabPane()).getView().applyFont(font);
        }
    }

    /** Drops the picked filters: the calendar asks for all its events again. */
    @Override
    public void clear() {
        if (owner.getModel() != null) {
            owner.getModel().setFilterData(new CalendarFilterData());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return ShowUnifiedCalendarAction.DEFAULT_SIZE;
    }
}
