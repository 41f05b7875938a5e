package feature.calendars.unified;

import feature.calendars.unified.filters.CalendarFilterData;
import feature.desktop.tiles.model.TileModel;

import jutils.CalendarDate;

import veldaren.wintab.TabletRegistry;

/**
 * The model of a calendar view: the date shown and the filters picked, changed through it, and
 * the events about them it sends to the views registered with it.
 */
public interface CalendarModel extends TileModel, TabletRegistry {

    CalendarDate getDateValue();

    void setDateValue(CalendarDate date);

    void setFilterData(CalendarFilterData filterData);

    /** Sends the event of the type to the views. */
    void fireEvent(CalendarModelEvent.Type type);
}
