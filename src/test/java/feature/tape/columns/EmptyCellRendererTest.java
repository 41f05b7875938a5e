package feature.tape.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import com.ib.chart.timesales.columns.ColumnContext;

import cybezo.settings.HtmlEditor;
import cybezo.settings.TimeSalesColumnId;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.CellContext;

/** The NBBO size column's alternate cell goes blank when the trailing column sits right after the leading one. */
class EmptyCellRendererTest {

    private static final ColumnContext CONTEXT = new ColumnContext() {
        @Override public Contract2 getContract() { return new Contract2(88410, "TAPE", ColumnFilter.STOCK, "SMART", "USD"); }
        @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
    };

    private static String text(TableModel model, Object... ids) {
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        for (Object id : ids) {
            TableColumn column = new TableColumn(columns.getColumnCount());
            column.setIdentifier(id);
            columns.addColumn(column);
        }
        TableCellRenderer renderer = ((NBBOSizeColumn) ColumnState.createColumn(HtmlEditor.NBBO_SIZE_COLUMN, CONTEXT)).getAlternateRenderer();
        return ((JLabel) renderer.getTableCellRendererComponent(new JTable(model, columns), "Size", false, false, -1, 0)).getText();
    }

    @Test
    void blankOnlyWhenTrailingDirectlyFollowsLeading() throws Exception {
        int lead = TimeSalesColumnId.LEADING_COLUMN.id();
        int trail = TimeSalesColumnId.TRAILING_COLUMN.id();
        SwingUtilities.invokeAndWait(() -> {
            CellContext<Object> model = new CellContext<>(null);
            assertEquals("", text(model, 7, lead, trail));
            assertEquals("Size", text(model, lead, 7, trail), "a column between them keeps the text");
            assertEquals("Size", text(model, trail, lead), "trailing before leading keeps the text");
            assertEquals("Size", text(model, trail, 7), "no leading column keeps the text");
            assertEquals("", text(model, lead, 9, lead, trail), "the rightmost leading column counts");
            assertEquals("Size", text(new DefaultTableModel(0, 3), lead, trail), "only cell-context tables blank it");
        });
    }
}
