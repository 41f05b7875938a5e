package feature.exitstrategy.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.exitstrategy.ExitStrategyEvent$Type;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.data.DataCallback;
import trader.common.data.DataTarget;

/** The contract picked in an exit order's contract lookup goes to the order field and the strategy. */
class EcSelectionCallbackTest {

    private static final class Field implements DataTarget, DataCallback {
        Contract2 contract;
        String error;

        @Override
        public void setContract(Contract2 contract) {
            this.contract = contract;
        }

        @Override
        public void setError(String message) {
            error = message;
        }
    }

    @Test
    void theFirstFoundContractIsTakenAndNoneIsReportedAsAnError() {
        PositionEntry strategy = new PositionEntry(null, false);
        List<ExitStrategyEvent$Type> events = new ArrayList<>();
        strategy.addListener(events::add);
        ClearingHandler rows = new ClearingHandler(strategy);
        Field field = new Field();
        Contract2 first = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 second = new Contract2(8315, "IBM", ColumnFilter.STOCK, "NYSE", "USD");

        new EcSelectionCallback(rows, field).onContracts(new Contract2[] {first, second});
        assertSame(first, field.contract);
        assertSame(first, rows.getSelectedContract());
        assertEquals(List.of(ExitStrategyEvent$Type.CONTRACT), events);
        assertNull(field.error);

        new EcSelectionCallback(rows, field).onContracts(new Contract2[0]);
        assertEquals("No ec selected", field.error);
        assertSame(first, field.contract);

        // a target that takes no errors is left alone
        List<Contract2> plain = new ArrayList<>();
        new EcSelectionCallback(rows, plain::add).onContracts(new Contract2[0]);
        assertEquals(List.of(), plain);
    }
}
