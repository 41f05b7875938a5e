/*
 * Checks ColumnFilterPanel and SortableColumnHeader against a template whose filter holds the
 * volume bounds of column 100 plus an unrelated priceAbove bound. The filter row shows the stored
 * lower bound. Clearing the row, or hiding the header's filter row, removes only volumeAbove and
 * volumeBelow from the template. The range check accepts an open side but refuses a lower bound
 * above the upper one. Every panel is built, used and destroyed on the Swing event thread through
 * invokeAndWait.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mivalia.Util;
import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;
import trader.common.document.JtsTextField;

/** A scanner column's filter row: it shows the template's bounds for the column, and clearing or hiding it drops only those bounds. */
class ColumnFilterPanelTest {

    /**
     * The lower field's code volumeAbove and the upper field's code volumeBelow are the keys the
     * template's AdvancedFilter is filled with below.
     */
    private static final String FIELDS = "<s varName='m_id'>VOLUME</s>"
            + "<d varName='m_min' type='scanner.filter.DoubleField'><s varName='m_code'>volumeAbove</s><s varName='m_displayName'>Volume Above</s></d>"
            + "<d varName='m_max' type='scanner.filter.DoubleField'><s varName='m_code'>volumeBelow</s><s varName='m_displayName'>Volume Below</s></d>";

    /** Read as the scanner's parameter settings are read. */
    private static RangeFilter volumeRange() throws Exception {
        // The type attribute names RangeFilter, so XmlParser builds that class from the fields.
        String xml = "<f type='" + RangeFilter.class.getName() + "'>" + FIELDS + "</f>";
        return (RangeFilter) XmlParser.parseObject(Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), RangeFilter.class);
    }

    private static SortableColumnHeaderTest.Context context(RangeFilter range) {
        SortableColumnHeaderTest.Context context = new SortableColumnHeaderTest.Context() {
            // Only column 100 maps to the range, and every other column has no filter.
            @Override public AbstractFilter getFilter(Column column) { return column.getId() == 100 ? range : null; }
        };
        Columns columns = new Columns();
        columns.add(SortableColumnHeaderTest.column(100, DisplayType.DATA));
        context.template.setColumns(columns);
        AdvancedFilter filter = new AdvancedFilter();
        filter.set("volumeAbove", "5000");
        filter.set("volumeBelow", "9000");
        // priceAbove belongs to no column here, so every clear and hide below must leave it at
        // "10".
        filter.set("priceAbove", "10");
        context.template.setFilter(filter);
        return context;
    }

    @Test
    void clearingTheRowEmptiesItsFieldsAndDropsOnlyItsBoundsFromTheTemplate() throws Exception {
        RangeFilter range = volumeRange();
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context(range);
            ColumnFilterPanel panel = new ColumnFilterPanel(context.template.getColumns().findById(100), context, range);
            // setFilter fills the fields from the template's filter; without it the lower field
            // would not show 5000.
            panel.setFilter(context.template.getFilter());
            AbstractFilterPanel fields = ColumnFilterPanel.getFilterPanel(panel);
            // Component 0 is the lower-bound field, and the second test reads the upper field from
            // component 4.
            JtsTextField lower = (JtsTextField) fields.getComponent(0);
            // The expected text comes from ValueFormatter rather than a literal, so the check
            // follows whatever number format the panel uses.
            assertEquals(ValueFormatter.formatFilterValue(range, 5000), lower.getText());
            assertTrue(panel.hasFieldValue());

            ColumnFilterPanel.clearFields(panel);
            assertEquals("", lower.getText());
            assertFalse(panel.hasFieldValue());
            AdvancedFilter stored = context.template.getFilter();
            assertNull(stored.getParameter("volumeAbove"));
            assertNull(stored.getParameter("volumeBelow"));
            assertEquals("10", stored.getParameter("priceAbove"));
            panel.destroy();
        });
    }

    @Test
    void anInvertedRangeIsInvalidAndAnOpenSideIsUnbounded() throws Exception {
        RangeFilter range = volumeRange();
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context(range);
            ColumnFilterPanel panel = new ColumnFilterPanel(context.template.getColumns().findById(100), context, range);
            JtsTextField lower = (JtsTextField) ColumnFilterPanel.getFilterPanel(panel).getComponent(0);
            JtsTextField upper = (JtsTextField) ColumnFilterPanel.getFilterPanel(panel).getComponent(4);
            lower.setText("10");
            upper.setText("5");
            // A lower bound of 10 above an upper bound of 5 is an inverted range.
            assertFalse(panel.isRangeValid());
            upper.setText("");
            // An empty upper field leaves that side unbounded, so the range is valid again.
            assertTrue(panel.isRangeValid());
            upper.setText("50");
            assertTrue(panel.isRangeValid());
            assertTrue(panel.hasLowerBound() && panel.hasUpperBound());
            panel.destroy();
        });
    }

    @Test
    void hidingTheHeadersFilterRowStripsOnlyThisColumnsBounds() throws Exception {
        RangeFilter range = volumeRange();
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context(range);
            SortableColumnHeader header = new SortableColumnHeader(context, context.template.getColumns().findById(100));
            assertNotNull(SortableColumnHeader.filterPaneOf(header));
            assertTrue(header.getToggle().isExpanded()); // the template already filters on the column

            // Hiding the row drops this column's bound while the unrelated price bound stays.
            SortableColumnHeader.setFilterRowVisibleOf(header, false);
            AdvancedFilter stored = context.template.getFilter();
            assertNull(stored.getParameter("volumeAbove"));
            assertEquals("10", stored.getParameter("priceAbove"));

            SortableColumnHeader.setFilterRowVisibleOf(header, true);
            // Showing the row again makes the filter pane active and still leaves priceAbove
            // untouched.
            assertTrue(SortableColumnHeader.filterPaneOf(header).isActive());
            assertEquals("10", context.template.getFilter().getParameter("priceAbove"));
            header.destroy();
        });
    }
}
