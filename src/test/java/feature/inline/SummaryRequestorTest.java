package feature.inline;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.CashBalance;
import feature.partitions.ClickTraderTableModel;
import feature.partitions.Model2;
import feature.partitions.ModelStore;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionSource;
import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jfix.ColumnFilter;
import jfix.SecType;
import jutils.Quantity;
import talnozo.Fraction;

/** The total values of a model's partitions: found by key or security type once loaded, dropped on dispose. */
class SummaryRequestorTest {

    private static final AccountSpec ACCOUNT = new AccountSpec("U7401", "Totals");

    private static Position held(int conId, SecType type) {
        Position p = new Position(ACCOUNT, conId, null);
        p.update(type, Fraction.ONE, Quantity.of(3), Double.MAX_VALUE, 10, 0, null);
        return p;
    }

    @Test
    void loadedPartitionsAreFoundAndRefreshTheTotalsUntilDisposed() {
        Model2 model = new Model2(ACCOUNT);
        PartitionSource source = ModelStore.getInstance().getSource(model, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
        int[] refreshes = {0};
        SummaryRequestor requestor = new SummaryRequestor(model, () -> refreshes[0]++);
        requestor.requestPositions();
        assertTrue(source.hasListeners());
        assertNull(requestor.getTotalPartition(), "nothing before the first update");
        assertNull(requestor.findPartition(model.getKey()));

        ClickTraderTableModel table = new ClickTraderTableModel(model);
        table.applySnapshot(List.of(held(7411, SecType.STOCK), held(7412, SecType.OPTION)), List.of(new CashBalance("USD", 5, 5)));
        TotalValuesListener listener = new TotalValuesListener(requestor);
        listener.onUpdate(table);

        assertSame(table, requestor.getTotalPartition());
        assertSame(table, requestor.findPartition(model.getKey()));
        assertNotNull(requestor.findPartition("secType:STK"));
        assertSame(requestor.findPartition("secType:OPT"), requestor.findPartitionWith(ClickTraderTableModel.SEC_TYPE, ColumnFilter.OPT));
        assertNull(requestor.findPartitionWith(ClickTraderTableModel.SEC_TYPE, ColumnFilter.lookup("FUT")));
        assertTrue(table.isStarted());
        table.applySnapshot(List.of(held(7411, SecType.STOCK)), null);
        assertEquals(1, refreshes[0], "the totals are refreshed on each change");

        requestor.dispose();
        assertTrue(table.isClosed());
        assertFalse(source.hasListeners());
        assertTrue(listener.isDisposed());
        listener.onUpdate(new ClickTraderTableModel(model));
        assertSame(table, requestor.getTotalPartition(), "updates after dispose are ignored");
    }
}
