package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** The basket's editable exchange list (typed names split, duplicates refused, rows moved) and the security type read from a basket file. */
class ExchangeListAndSecTypeTest {

    private static EditableTableModel model(String... exchanges) {
        Vector<ExchangeEntry> rows = new Vector<>();
        for (String exchange : exchanges) {
            ExchangeEntry entry = new ExchangeEntry();
            entry.setExchange(exchange);
            rows.add(entry);
        }
        EditableTableModel model = new EditableTableModel();
        model.setTable(new JTable(model));
        model.setRows(rows);
        return model;
    }

    private static List<Object> values(EditableTableModel model) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            values.add(model.getValueAt(i, 0));
        }
        return values;
    }

    @Test
    void typedNamesAreUpperCasedSplitAndFollowedByABlankRow() {
        EditableTableModel model = model("ARCA");
        assertEquals(List.of("ARCA", ""), values(model));
        model.setValueAt("nyse, lse;tse", 1, 0);
        assertEquals(List.of("ARCA", "NYSE", "LSE", "TSE", ""), values(model));
    }

    @Test
    void aNameAlreadyOnTheListCancelsTheWholeEditButARowMayKeepItsOwn() {
        EditableTableModel model = model("ARCA", "NYSE");
        model.setValueAt("lse arca", 2, 0);
        assertEquals(List.of("ARCA", "NYSE", ""), values(model));
        model.setValueAt("arca", 0, 0);
        assertEquals(List.of("ARCA", "NYSE", ""), values(model));
    }

    @Test
    void rowsMoveWithinTheListAndTheLastRowIsClearedNotRemoved() {
        EditableTableModel model = model("A", "B", "C");
        model.moveRowUp(2);
        assertEquals(List.of("A", "C", "B", ""), values(model));
        model.moveRowDown(0);
        assertEquals(List.of("C", "A", "B", ""), values(model));
        model.moveRowUp(0);
        model.moveRowDown(3);
        assertEquals(List.of("C", "A", "B", ""), values(model));
        EditableTableModel single = model();
        single.setValueAt("x", 0, 0);
        single.removeRow(1);
        single.removeRow(0);
        assertEquals(List.of(""), values(single));
    }

    @Test
    void secTypeTextIsParsedAndTheDefaultBecomesNone() {
        assertEquals(ColumnFilter.STOCK, ValueFactory.fromString("STK"));
        ColumnFilter fromDefault = ValueFactory.fromString(ValueFactory.defaultValue.toString());
        assertSame(ValueFactory.defaultValue, fromDefault);
        assertSame(ColumnFilter.NONE, ValueFactory.normalize(fromDefault));
        assertSame(ColumnFilter.STOCK, ValueFactory.normalize(ColumnFilter.STOCK));
    }
}
