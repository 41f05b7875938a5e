/*
 * Checks UnifiedCalendarModel. Setting filter data and the date mode stores them in the content
 * and the context, and each fires one event type. Nothing is fired while the model is disabled or
 * after the view is removed. One listener records the type of every CalendarModelEvent it hears.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.calendars.unified.filters.CalendarFilterData;

import veldaren.wintab.WintabEventListener;

/** A calendar tile's model: changes are kept in the tile's content and told to its views. */
class UnifiedCalendarModelTest {

    private final UnifiedCalendarContent content = new UnifiedCalendarContent();
    private final UnifiedCalendarModel model = new UnifiedCalendarModel(content);
    private final List<CalendarModelEvent.Type> heard = new ArrayList<>();
    private final WintabEventListener view = WintabEventListener.of(e -> heard.add(((CalendarModelEvent) e).getType()));

    @AfterEach
    void destroy() {
        model.destroy();
    }

    @Test
    void newFiltersAndDateModeAreKeptAndToldToTheViews() {
        // The same listener is added twice, yet it hears each event only once, so a repeated add
        // does not register a duplicate.
        model.addListener(view);
        model.addListener(view);
        CalendarFilterData filters = new CalendarFilterData();
        filters.setValue("country", "DE");

        model.setFilterData(filters);
        model.setDateMode(CalendarDateMode.DAY);

        assertSame(filters, content.getFilterSelection());
        assertSame(filters, model.getContext().getFilterData());
        assertEquals(CalendarDateMode.DAY, content.getDateMode());
        // The filter data fires FILTER_VALUE_CHANGED and the date mode fires SETTINGS_CHANGED, in
        // the order they were set.
        assertEquals(List.of(CalendarModelEvent.Type.FILTER_VALUE_CHANGED, CalendarModelEvent.Type.SETTINGS_CHANGED),
                heard, "each view told once");
    }

    @Test
    void aDisabledModelOrARemovedViewHearsNothing() {
        model.addListener(view);
        // While disabled, the model fires nothing, even to a registered view.
        model.setEnabled(false);
        model.fireEvent(CalendarModelEvent.Type.SETTINGS_CHANGED);
        model.setEnabled(true);
        model.removeListener(view);
        // The model is enabled again, but the view was removed first, so nothing reaches it this
        // time either.
        model.fireEvent(CalendarModelEvent.Type.SETTINGS_CHANGED);

        assertTrue(heard.isEmpty());
    }
}
