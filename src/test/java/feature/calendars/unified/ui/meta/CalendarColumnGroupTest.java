/*
 * Builds a CalendarMetaGroupHeader on plain JTables and checks which TableColumns each
 * CalendarColumnGroup ends up holding, and how tall and wide a heading is. Groups come either from
 * CalendarEventUtils.buildColumnGroups over a field list or directly from arrays of column
 * indexes. header() adds them and then calls applyColumnGroups, which turns the indexes into
 * columns of the table's model.
 */
package feature.calendars.unified.ui.meta;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEventUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

import veldaren.wintab.grid.WintabViewMode;

/** The calendar table header puts the columns of a field group under the group's heading. */
class CalendarColumnGroupTest {

    /**
     * Only key, title, group and type vary between fields. Every other constructor argument is the
     * same for all of them.
     */
    private static CalendarMetaField field(String key, String title, String group, String type) {
        return new CalendarMetaField(key, title, group, type, "left", "60", "", true, false, false, "", true, false, "", false);
    }

    /** The header of a calendar table with the given column count, grouped the way the calendar panel does it. */
    private static CalendarMetaGroupHeader header(JTable table, CalendarColumnGroup... groups) {
        // All groups are added before applyColumnGroups runs, and the header is installed on the
        // table after that.
        CalendarMetaGroupHeader header = new CalendarMetaGroupHeader(table.getColumnModel(), WintabViewMode.FULL);
        for (CalendarColumnGroup g : groups) {
            header.addGroup(g);
        }
        header.applyColumnGroups();
        table.setTableHeader(header);
        return header;
    }

    @Test
    void groupHeadingCoversTheColumnsOfItsFields() throws Exception {
        CalendarMetaColumns fields = new CalendarMetaColumns();
        fields.add(field("symbol", "Symbol", "", "string"));
        fields.add(field("eps", "EPS", "est", "string"));
        fields.add(field("note", "Note", "", "string"));
        fields.add(field("rev", "Revenue", "est", "string"));
        // The field typed "group" is keyed est and is named as the group by eps and rev. It comes
        // last, so the four table columns line up with the first four fields, and the one group
        // must hold columns 1 and 3.
        fields.add(field("est", "Estimates", "", "group"));
        AtomicReference<List<TableColumn>> grouped = new AtomicReference<>();
        AtomicReference<TableColumnModel> model = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            CalendarColumnGroup[] groups = CalendarEventUtils.buildColumnGroups(fields, false);
            assertEquals(1, groups.length);
            // Four columns and no rows: only the column model matters here.
            JTable table = new JTable(0, 4);
            header(table, groups);
            model.set(table.getColumnModel());
            grouped.set(groups[0].getColumns());
        });
        TableColumnModel m = model.get();
        assertEquals(List.of(m.getColumn(1), m.getColumn(3)), grouped.get());
    }

    @Test
    void columnsJoinInModelOrderAndIndexesPastTheModelAreIgnored() throws Exception {
        AtomicReference<List<TableColumn>> grouped = new AtomicReference<>();
        AtomicReference<TableColumnModel> model = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(0, 3);
            // Index 7 lies past the three columns and is dropped. The others come back as 0 then
            // 2, in model order rather than the array's order 2, 0.
            CalendarColumnGroup group = new CalendarColumnGroup("G", new Integer[] {7, 2, 0});
            header(table, group);
            model.set(table.getColumnModel());
            grouped.set(group.getColumns());
        });
        assertEquals(List.of(model.get().getColumn(0), model.get().getColumn(2)), grouped.get());
    }

    @Test
    void untitledGroupHeadingKeepsTheHeightOfOneTextLine() throws Exception {
        AtomicReference<int[]> sizes = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(0, 2);
            // Widths 40 and 55 make the 95 that the untitled heading spanning both columns must
            // report.
            table.getColumnModel().getColumn(0).setWidth(40);
            table.getColumnModel().getColumn(1).setWidth(55);
            // An empty title must still give a heading as tall as the titled one. The titled one
            // must exceed twice VERTICAL_INSET, so it holds a text line.
            CalendarColumnGroup untitled = new CalendarColumnGroup("", new Integer[] {0, 1});
            CalendarColumnGroup titled = new CalendarColumnGroup("Dividends", new Integer[] {0});
            header(table, untitled, titled);
            sizes.set(new int[] {untitled.getHeaderSize(table).height, titled.getHeaderSize(table).height,
                    untitled.getHeaderSize(table).width});
        });
        int[] s = sizes.get();
        assertTrue(s[1] > 2 * CalendarMetaAlignedRenderer.VERTICAL_INSET, "a titled heading holds a text line");
        assertEquals(s[1], s[0]);
        assertEquals(95, s[2], "the heading spans its columns");
    }
}
