/*
 * Builds a scanner template with two columns and a stub context, creates a sort header for one
 * column on the Swing thread, and checks what choosing from its sort combo writes back into the
 * template. Column 100 starts with a descending sort stored on the column itself and a bar
 * display. Column 200's sort choices come from the context's map, which holds an ascending and a
 * descending sort. Each test destroys its header once done.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;
import scanner.filter.AbstractFilter;

/** The sidecar scanner's column headers: the sort and display-type controls write the choice into the template. */
class SortableColumnHeaderTest {

    /** The scanner's columns as the sidecar panel would supply them: every column sortable, none filtered. */
    static class Context implements ScannerContext {
        final SidecarScannerTemplate template = new SidecarScannerTemplate();
        /**
         * Sort choices per column id. A column with no entry gets a fresh empty list from
         * getSortList, which is how column 100 ends up without a sort combo.
         */
        final Map<Integer, ScannerSortList> sorts = new HashMap<>();
        final List<Integer> hidden = new ArrayList<>();
        final DefinitionSource histogram = new DefinitionSource();
        @Override public AbstractFilter getFilter(Column column) { return null; }
        @Override public ScannerSortList getSortList(Column column) { return sorts.getOrDefault(column.getId(), new ScannerSortList()); }
        @Override public String getColumnLabel(Column column) { return "Col " + column.getId(); }
        @Override public boolean isColumnHidden(Column column) { return false; }
        @Override public SidecarScannerTemplate getTemplate() { return template; }
        @Override public DefinitionSource getHistogram() { return histogram; }
        @Override public void refresh() { }
        @Override public boolean isColumnFilterable(Column column) { return false; }
        @Override public boolean isColumnSortable(Column column) { return true; }
        @Override public boolean isColumnVisible(Column column) { return false; }
        @Override public boolean isColumnEditable(Column column) { return true; }
        @Override public boolean isColumnPinned(Column column) { return false; }
        /**
         * hidden stays empty in these tests, so every column counts as resizable.
         */
        @Override public boolean isColumnResizable(Column column) { return !hidden.contains(column.getId()); }
        @Override public <T extends Component> T decorate(T component) { return component; }
        @Override public FontType getFont() { return FontType.MOSAIC_SCANNER; }
        @Override public jcolumn.Columns getColumns() { return new jcolumn.Columns(); }
        @Override public boolean isCompact() { return false; }
        @Override public String formatValue(Column column, AbstractFilter filter, double value) { return String.valueOf(value); }
    }

    /**
     * Makes a column named "C" plus its id, with the given display type.
     */
    static Column column(int id, DisplayType type) {
        Column column = new Column(id, "C" + id, true);
        column.setDisplayType(type);
        return column;
    }

    private static Context context() {
        Context context = new Context();
        Columns columns = new Columns();
        columns.add(column(100, DisplayType.DATA_PLUS_BAR));
        Column other = column(200, DisplayType.DATA);
        columns.add(other);
        ScannerSortList sorted = new ScannerSortList();
        // The descending sort is set on column 100 itself, not in the context map, so the first
        // test can check that picking a sort on column 200 clears it.
        sorted.add(new ScannerSort(100, "desc", SortType.DESC));
        columns.get(0).setSortList(sorted);
        context.template.setColumns(columns);
        ScannerSortList both = new ScannerSortList();
        both.add(new ScannerSort(200, "asc", SortType.ASC));
        both.add(new ScannerSort(200, "desc", SortType.DESC));
        context.sorts.put(200, both);
        return context;
    }

    /**
     * sortComboOf returns the header's sort component, which is a JLabel for a column without
     * choices, so this cast holds only for column 200.
     */
    @SuppressWarnings("unchecked")
    private static JComboBox<Object> sortCombo(SortableColumnHeader header) {
        return (JComboBox<Object>) SortableColumnHeader.sortComboOf(header);
    }

    @Test
    void choosingASortMakesItTheTemplatesOnlySort() throws Exception {
        // invokeAndWait runs the body on the event dispatch thread and rethrows a failed assertion
        // wrapped in an InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            Context context = context();
            SortableColumnHeader header = new SortableColumnHeader(context, context.template.getColumns().findById(200));
            JComboBox<Object> combo = sortCombo(header);
            List<Object> offered = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                offered.add(combo.getItemAt(i));
            }
            // Two stored sorts give four entries: no sort, each single direction, and both. The
            // header starts on no sort even though column 100 is sorted.
            assertEquals(List.of(SortType.NO_SORT, SortType.ASC, SortType.DESC, SortType.BOTH), offered);
            assertEquals(SortType.NO_SORT, combo.getSelectedItem());

            combo.setSelectedItem(SortType.DESC);
            Columns stored = context.template.getColumns();
            // Choosing a sort for column 200 drops column 100's sort list entirely, to null rather
            // than empty, so the template keeps one sorted column.
            assertNull(stored.findById(100).getSortList());
            assertEquals(1, stored.findById(200).getSortList().size());
            assertEquals(SortType.DESC, stored.findById(200).getSortList().get(0).getType());

            combo.setSelectedItem(SortType.NO_SORT);
            // Going back to no sort leaves an empty list, not null, unlike the other column above.
            assertTrue(context.template.getColumns().findById(200).getSortList().isEmpty());
            header.destroy();
        });
    }

    @Test
    void sortingBothWaysStopsTheChartAndKeepsEachChartedColumnsData() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Context context = context();
            // Column 200 is switched off for display and column 100 becomes the chart column
            // before the header is built.
            context.template.getColumns().findById(200).setDisplayType(DisplayType.DISABLED);
            context.template.setChartColumn(context.template.getColumns().findById(100));
            SortableColumnHeader header = new SortableColumnHeader(context, context.template.getColumns().findById(200));
            sortCombo(header).setSelectedItem(SortType.BOTH);
            assertNull(context.template.getChartColumn());
            Columns stored = context.template.getColumns();
            assertEquals(2, stored.findById(200).getSortList().size());
            // Ending the chart turns column 100's DATA_PLUS_BAR into plain DATA, while column
            // 200's DISABLED is left alone.
            assertEquals(DisplayType.DATA, stored.findById(100).getDisplayType());
            assertEquals(DisplayType.DISABLED, stored.findById(200).getDisplayType());
            header.destroy();
        });
    }

    @Test
    void aColumnWithoutSortsShowsAFixedLabelAndDropsItsSortList() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Context context = context();
            Column charted = context.template.getColumns().findById(100);
            SortableColumnHeader header = new SortableColumnHeader(context, charted);
            // Column 100 has no entry in the context map, so it gets a label instead of a combo,
            // and building the header clears the sort list stored on the column.
            assertTrue(SortableColumnHeader.sortComboOf(header) instanceof JLabel);
            assertNull(charted.getSortList());
            header.destroy();
        });
    }
}
