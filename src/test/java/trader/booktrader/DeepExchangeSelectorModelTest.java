/*
 * Checks which exchange selectors DeepExchangeSelectorModel creates when it switches to a futures
 * contract that lists two exchanges.
 */
package trader.booktrader;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.ItemList;

class DeepExchangeSelectorModelTest {

    /**
     * Empty overrides of the four callbacks let the model run with no view attached.
     */
    private static class Model extends DeepExchangeSelectorModel {
        @Override protected void onChanged() {}
        @Override protected void onSelectorUpdated(ItemList block) {}
        @Override protected void onSelectorRemoved(ItemList block) {}
        @Override protected void onSelectorInserted(ItemList block) {}
    }

    @Test
    void selectorsAreMadeForTheExchangesTheContractIsRoutedTo() {
        Contract2 future = new Contract2(501, "ES", ColumnFilter.FUT, "CME", "USD");
        future.getExchanges().setExchanges(List.of("CME", "ICE"));
        Model model = new Model();

        model.switchContract(future, future, Collections.emptyList());

        // CME, the contract's own exchange, gets a selector; ICE, though also in the exchange
        // list, gets none.
        assertNotNull(model.getSelector(future.getRoute("CME")));
        assertNull(model.getSelector(future.getRoute("ICE")));
    }
}
