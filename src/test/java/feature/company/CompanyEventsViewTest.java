/*
 * Checks the company events view's table. With the company calendar context there are five
 * columns, and four in the fundamentals context, which has no company column. Rows appear in date
 * order with untimed events last. Cells show the symbol, the date with the time text, and the
 * type's display name; sorting by company puts events without one last. A refresh reports no row
 * beyond the last. Every event falls in March 2031 at 09:00, with its shown time held in the
 * separate time text.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.CompanyEventType;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import pelbetec.selection.Context;
import trader.common.tag.Tags;

/** The company events table: its columns, the rows in date order and the sort by company. */
class CompanyEventsViewTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 AAPL = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");

    private static CompanyEvent event(Contract2 company, int day, String time, String text) {
        CalendarDate date = new CalendarDate();
        // set leaves milliseconds as the current ones; getTime then makes the Calendar recompute
        // its fields.
        date.set(2031, Calendar.MARCH, day, 9, 0, 0);
        date.getTime();
        return new CompanyEvent(company, null, CompanyEventType.EARNINGS, date, time, null, text, null, null);
    }

    /**
     * Converts the model row to a view row and renders the cell on the event dispatch thread,
     * reading the text of the JLabel the renderer returns.
     */
    private static String cell(JTable table, int row, int column) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            int r = table.convertRowIndexToView(row);
            text[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(r, column), r, column)).getText();
        });
        return text[0];
    }

    private static List<String> headers(CompanyEventsTable<?> model) {
        List<String> out = new ArrayList<>();
        for (int c = 0; c < model.getColumnCount(); c++) out.add(model.getColumnName(c));
        return out;
    }

    @Test
    void eventsShowInDateOrderUnderTheCalendarsColumns() throws Exception {
        CompanyEventsView view = new CompanyEventsView(Context.COMPANY_CALENDAR, null);
        CompanyEventsTable<CompanyEvent> model = CompanyEventsView.modelOf(view);
        // The last column has an empty header.
        assertEquals(List.of(Tags.CONTRACT.getText(), Tags.EVENT.getText(), Tags.DATE.getText(), Tags.TYPE.getText(), ""), headers(model));
        assertEquals(4, CompanyEventsView.modelOf(new CompanyEventsView(Context.FUNDAMENTALS_QUOTE_TABLE, null)).getColumnCount(),
                "one company's fundamentals need no company column");

        CompanyEvent late = event(IBM, 20, "16:30", "Earnings call");
        CompanyEvent early = event(AAPL, 3, "08:00", "Dividend");
        CompanyEvent untimed = event(AAPL, 1, "", "Split");
        // Given out of order; the empty invokeAndWait lets the update queued by setEvents run.
        view.setEvents(Arrays.asList(untimed, late, early));
        SwingUtilities.invokeAndWait(() -> { });
        // untimed falls on day 1, the earliest, yet sorts last.
        assertEquals(List.of(early, late, untimed), model.getItems(), "by date, events without a time last");
        JTable table = CompanyEventsView.tableOf(view);
        // Model row 1 is the IBM event: the date column joins the day and its time text, and the
        // type column uses the display name.
        assertEquals(Arrays.asList("IBM", "2031-03-20 16:30", CompanyEventType.EARNINGS.getDisplayName()),
                Arrays.asList(cell(table, 1, 0), cell(table, 1, 2), cell(table, 1, 3)));
        // With an empty time text the date column shows only the day.
        assertEquals("2031-03-01", cell(table, 2, 2), "no time: the day alone");
    }

    @SuppressWarnings("unchecked")
    @Test
    void sortingByCompanyPutsEventsWithoutOneLast() {
        CompanyEventsTable<CompanyEvent> model = CompanyEventsView.modelOf(new CompanyEventsView(Context.COMPANY_CALENDAR, null));
        // Column 0's comparator for this model; the cast it needs is why the unchecked warning is
        // suppressed.
        Comparator<CompanyEvent> byCompany = model.comparatorAt(0).comparatorFor(model);
        CompanyEvent none = event(null, 5, "", "Holiday");
        // Given with the contract-less event first, and IBM ahead of AAPL, so the sort must move
        // both.
        List<CompanyEvent> rows = new ArrayList<>(List.of(none, event(IBM, 5, "", "a"), event(AAPL, 6, "", "b")));
        rows.sort(byCompany);
        assertEquals(Arrays.asList("AAPL", "IBM", null), Arrays.asList(symbol(rows.get(0)), symbol(rows.get(1)), symbol(rows.get(2))));
    }

    @Test
    void aRefreshRedrawsNoRowPastTheLast() throws Exception {
        CompanyEventsView view = new CompanyEventsView(Context.COMPANY_CALENDAR, null);
        CompanyEventsTable<CompanyEvent> model = CompanyEventsView.modelOf(view);
        view.setEvents(Arrays.asList(event(IBM, 20, "16:30", "Earnings call"), event(AAPL, 3, "08:00", "Dividend")));
        SwingUtilities.invokeAndWait(() -> { });
        List<Integer> lastRows = new ArrayList<>();
        // Records the last row of each change the model reports.
        model.addTableModelListener(e -> lastRows.add(e.getLastRow()));
        SwingUtilities.invokeAndWait(view::refresh);
        // With two rows, the single refresh event ends at row 1.
        assertEquals(List.of(1), lastRows);
    }

    /**
     * Events without a contract give a null symbol.
     */
    private static String symbol(CompanyEvent e) {
        return e.getContract() == null ? null : e.getContract().getSymbol();
    }
}
