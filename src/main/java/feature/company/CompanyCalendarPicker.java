/*
 * Calendar that hands each selection change to its owning CompanyEventsPanel through syncCalendar,
 * and accepts only dates on which that panel's active feed has an event.
 */
package feature.company;

import feature.date.CalendarPanel;

/**
 * Calendar that passes date selections on to a CompanyEventsPanel.
 */
class CompanyCalendarPicker extends CalendarPanel {

    final CompanyEventsPanel owner;
    
    CompanyCalendarPicker(CompanyEventsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    protected void onSelectionChanged() {
        owner.syncCalendar();
    }
    
    @Override
    protected boolean acceptsDate(int y, int m, int d) {
        // The null check covers any call made before this constructor has assigned owner.
        return owner != null && owner.getActiveFeed().hasEventOnDate(y, m, d);
    }
    
    @Override
    protected boolean hasVerticalGlue() {
        return false;
    }
}
