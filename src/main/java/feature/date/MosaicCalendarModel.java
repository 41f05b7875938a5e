package feature.date;

import jutils.CalendarDate;

/**
 * Calendar model of the Mosaic panel: the day marked as chosen is the panel's reference date
 * rather than the date being browsed.
 */
class MosaicCalendarModel extends DaysCalendarModel {
    private final MosaicCalendarPanel mosaic;

    MosaicCalendarModel(MosaicCalendarPanel panel, CalendarDate date, Type type) {
        super(panel, date, type);
        this.mosaic = panel;
    }

    @Override
    protected boolean isChosen(CalendarDate day) {
        CalendarDate selected = MosaicCalendarPanel.getSelectedDate(mosaic);
        return selected == null ? super.isChosen(day) : sameDay(day, selected);
    }
}
