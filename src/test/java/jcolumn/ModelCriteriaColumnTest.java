/*
 * Tests ModelCriteriaColumn, taken from the registered TickerColumns instance, on AccountRows. The
 * column finds the model whose name matches the account id in the client context's shared model
 * list and shows that model's risk criteria. The comma-separated text is trimmed and rejoined as
 * "Beta, Volatility". The tooltip is HTML with each criterion on its own line. Accounts without a
 * matching model, group names, empty ids and order rows show an empty string and no tooltip.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import advisor.KeyedItemList;
import jalrotor.def.AccountSpec;
import jclient.AccountRow;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfa.models.Model;
import jfix.ColumnFilter;

/** The model Criteria column: an account row shows the risk criteria of the model named like the account, as a label and a tooltip list. */
class ModelCriteriaColumnTest {

    /**
     * Uses the instance the registry already holds instead of making a new one; orElseThrow fails
     * the test if none is registered.
     */
    private static ModelCriteriaColumn column() {
        return (ModelCriteriaColumn) TickerColumns.INSTANCE.snapshot().stream()
                .filter(c -> c instanceof ModelCriteriaColumn).findFirst().orElseThrow();
    }

    private static AccountRow account(String id) {
        return new AccountRow((BlotterComponent) null, new AccountSpec(id));
    }

    @Test
    void anAccountRowShowsItsModelsRiskCriteria() {
        KeyedItemList<Model> models = ClientContext.getInstance().getAccountGroups().getModels();
        Model model = new Model();
        model.setName("U5520");
        model.setRiskCriteria("Beta , Volatility");
        models.add(model);
        // The model goes into a shared list, so finally removes it to keep other tests from seeing
        // a model for U5520.
        try {
            ModelCriteriaColumn column = column();
            // The stored text has a space before the comma; each criterion is trimmed, giving
            // "Beta, Volatility".
            assertEquals("Beta, Volatility", column.extractValue(account("U5520")));
            String tip = column.getToolTipText(null, account("U5520"), null);
            assertTrue(tip.startsWith("<html>") && tip.contains("<br>Beta<br>Volatility"), tip);
        } finally {
            models.remove(model);
        }
    }

    @Test
    void otherRowsAndAccountsWithoutModelShowNothing() {
        ModelCriteriaColumn column = column();
        assertEquals("", column.extractValue(account("U5521")));
        assertNull(column.getToolTipText(null, account("U5521"), null));
        assertEquals("", column.extractValue(account("Growth Group")));
        assertEquals("", column.extractValue(account("")));
        OrderRow order = new OrderRow(new Order(new Contract2(8315, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        assertEquals("", column.extractValue(order));
        assertNull(column.getToolTipText(null, order, null));
    }
}
