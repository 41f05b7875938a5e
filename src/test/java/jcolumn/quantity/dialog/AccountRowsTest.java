package jcolumn.quantity.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import jcolumn.quantity.AccountQuantities;
import jtable.basic.RowCollection;

/** The rows of the account info dialog: one per account then the total, with their figures formatted. */
class AccountRowsTest {

    private static List<String> cells(AccountRow r) {
        return List.of(r.getName(), r.getPosition(), r.getDlv(), r.getNlv(), r.getPercent());
    }

    @Test
    void eachAccountGetsARowInOrderFollowedByTheTotal() {
        AccountQuantities q = new AccountQuantities();
        q.setPosition("U2", 300, 1500);
        q.setNlv("U2", 12000);
        q.setPosition("U1", -100, -700.25);
        q.setNlv("U1", 8000);
        RowCollection<AccountRow> rows = RowFactory.buildRows(q);
        assertEquals(3, rows.size());
        assertEquals(List.of("U2", "300.0", "1500.00", "12000.00", "12.5000%"), cells(rows.get(0)));
        assertEquals(List.of("U1", "-100.0", "-700.25", "8000.00", "-8.7531%"), cells(rows.get(1)));
        AccountRow total = rows.get(2);
        assertEquals(List.of("200.0", "799.75", "20000.00", "3.9988%"), cells(total).subList(1, 5));
    }

    @Test
    void missingFiguresShowAsEmptyCellsAndNoAccountsGiveOnlyTheTotal() {
        AccountQuantities q = new AccountQuantities();
        q.setPosition("U3", 10, 50); // no NLV known: no percentage either
        AccountRow row = RowFactory.buildRows(q).get(0);
        assertEquals("", row.getNlv());
        assertEquals("", row.getPercent());
        assertEquals("", new AccountRow("U4", Integer.MAX_VALUE, 0, 0, 0).getPosition());
        assertEquals(1, RowFactory.buildRows(new AccountQuantities()).size());
    }
}
