package feature.futureselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** The future selector's row model: which contract the selector offers, the single selected row, and the rows shown while listed. */
class ClosePriceExplanationColumnTest {

    private static int conid = 7700;

    private static Contract2 future(String symbol) {
        return new Contract2(conid++, symbol, ColumnFilter.FUT, "CME", "USD");
    }

    private static SummaryModel row(ClosePriceExplanationColumn model, FutureSelectTableEntry$Type type, Contract2 c, int n) {
        return new SummaryModel(type, c, n, model, false);
    }

    @Test
    void theContinuousRowsExactContractComesFirstThenAContractInTheFirstRow() {
        ClosePriceExplanationColumn model = new ClosePriceExplanationColumn();
        assertSame(Contract2.EMPTY, model.selectedContract()); // no rows

        Contract2 first = future("ESH7"), continuous = future("ES"), exact = future("ESM7");
        model.setEntries(List.of(row(model, FutureSelectTableEntry$Type.CONTRACT, first, 0),
                new SummaryModel(FutureSelectTableEntry$Type.CONT_FUTURE, continuous, 1, model, false, exact)));
        assertSame(exact, model.selectedContract());

        model.setEntries(List.of(row(model, FutureSelectTableEntry$Type.CONTRACT, first, 0),
                row(model, FutureSelectTableEntry$Type.CONT_FUTURE, continuous, 1))); // no exact contract
        assertSame(first, model.selectedContract());
        model.setEntries(List.of(row(model, FutureSelectTableEntry$Type.CONT_FUTURE, continuous, 0)));
        assertSame(continuous, model.selectedContract());
        model.setEntries(List.of(row(model, FutureSelectTableEntry$Type.MORE, Contract2.EMPTY, 0),
                row(model, FutureSelectTableEntry$Type.CONTRACT, first, 1)));
        assertSame(Contract2.EMPTY, model.selectedContract()); // the first row offers no contract
    }

    @Test
    void oneRowIsSelectedAtATimeAndOnlyChangedRowsAreRepainted() {
        ClosePriceExplanationColumn model = new ClosePriceExplanationColumn();
        List<SummaryModel> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(row(model, FutureSelectTableEntry$Type.CONTRACT, future("F" + i), i));
        }
        model.setEntries(rows);
        List<Integer> repainted = new ArrayList<>();
        model.addTableModelListener(e -> repainted.add(e.getFirstRow()));

        model.selectRow(1);
        assertEquals(List.of(1), repainted);
        model.selectRow(2);
        assertEquals(List.of(1, 1, 2), repainted);
        assertFalse(rows.get(1).isSelected());
        assertTrue(rows.get(2).isSelected());
        model.selectRow(2); // already selected: nothing changes
        assertEquals(3, repainted.size());
        model.selectRow(-1); // outside the list: nothing stays selected
        assertFalse(rows.get(2).isSelected());
        assertEquals(List.of(1, 1, 2, 2), repainted);
    }

    @Test
    void listedRowsAreShownAndCellsOutsideTheTableAreBlank() {
        ClosePriceExplanationColumn model = new ClosePriceExplanationColumn();
        SummaryModel old = row(model, FutureSelectTableEntry$Type.CONTRACT, future("OLD"), 0);
        model.setEntries(List.of(old));
        assertTrue(old.isShown());
        SummaryModel more = row(model, FutureSelectTableEntry$Type.MORE, Contract2.EMPTY, 0);
        SummaryModel spread = row(model, FutureSelectTableEntry$Type.FUTURES_SPREAD, Contract2.EMPTY, 1);
        List<SummaryModel> given = new ArrayList<>(List.of(more, spread));
        model.setEntries(given);
        given.clear(); // the model keeps its own list
        assertFalse(old.isShown());
        assertTrue(more.isShown() && spread.isShown());

        assertEquals(2, model.getRowCount());
        assertSame(spread, model.getValueAt(1, 0));
        assertEquals("Futures spread", model.getValueAt(1, 2));
        assertEquals("", model.getValueAt(2, 0));
        assertEquals("", model.getValueAt(0, 3));
        assertEquals("", model.getValueAt(-1, 1));
        assertSame(more, model.entryAt(0));
        assertNull(model.entryAt(2));
        assertNull(model.entryAt(-1));
    }
}
