package feature.calendars.unified.filters;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import feature.calendars.unified.UnifiedCalendarTile;

import trader.common.tag.Tags;

/**
 * The search field of a calendar: pressing Enter asks the calendar for the events that match the
 * text typed, and an emptied field shows all events again.
 */
public class SearchFilter extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The filter key the search text is sent under. */
    public static final String SEARCH_KEY = "search";

    private final JPanel filterArea;
    private final UnifiedCalendarTile tile;
    private final JTextField field = new JTextField(12);

    public SearchFilter(JPanel filterArea, UnifiedCalendarTile tile) {
        super(new BorderLayout());
        this.filterArea = filterArea;
        this.tile = tile;
        field.setToolTipText(Tags.SEARCH.text());
        field.addActionListener(e -> search(field.getText().trim()));
        add(field, BorderLayout.CENTER);
        refresh();
    }

    /** Asks the calendar for the events matching the text; empty text drops the search. */
    private void search(String text) {
        CalendarFilterData current = tile.getContent().getFilterSelection();
        CalendarFilterData filterData = new CalendarFilterData();
        if (current != null) {
            filterData.copyFrom(current);
        }
        if (text.isEmpty()) {
            filterData.removeValue(SEARCH_KEY);
        } else {
            filterData.setValue(SEARCH_KEY, text);
        }
        tile.getModel().setFilterData(filterData);
    }

    /** Shows the search text the calendar is filtered by now. */
    public void refresh() {
        CalendarFilterData current = tile.getContent().getFilterSelection();
        String text = current == null ? null : current.getValue(SEARCH_KEY);
        field.setText(text == null ? "" : text);
    }

    /** The filter area the field belongs to. */
    public JPanel getFilterArea() {
        return filterArea;
    }
}
