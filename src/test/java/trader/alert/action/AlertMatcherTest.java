package trader.alert.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import trader.alert.data.Alert;
import trader.alert.data.AlertCondition;
import trader.alert.data.AlertStore;
import trader.alert.data.LimitCreator;
import trader.alert.data.MarketCondition;

/** The alerts of one contract, as the alert popup button finds them in the session's alert list. */
class AlertMatcherTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final AlertStore store = new ClientContext(null).getAlertStore();

    private void alert(String title, AlertCondition... conditions) {
        Alert alert = new Alert(true);
        alert.setTitle(title);
        for (AlertCondition c : conditions) {
            alert.getConditions().add(c);
        }
        store.store(alert);
    }

    private static MarketCondition market(String symbol, ColumnFilter type, String exchange) {
        MarketCondition c = new MarketCondition();
        c.setSymbol(symbol);
        c.setType(type);
        c.setExchange(exchange);
        return c;
    }

    private static LimitCreator price(Contract2 contract) {
        LimitCreator c = new LimitCreator();
        c.setContract(contract);
        return c;
    }

    private List<String> found(Contract2 contract) {
        List<String> titles = new ArrayList<>();
        store.find(new AlertMatcher(contract)).forEach(a -> titles.add(a.getTitle()));
        return titles;
    }

    @Test
    void alertsOfTheContractAreFoundByMarketOrContractCondition() {
        alert("any IBM", market("IBM", null, null));
        alert("IBM stock on SMART", market("IBM", ColumnFilter.STOCK, "SMART"));
        alert("IBM on NYSE", market("IBM", null, "NYSE"));
        alert("IBM options", market("IBM", ColumnFilter.OPTION, null));
        alert("MSFT", market("MSFT", null, null));
        alert("IBM price", price(ibm));
        alert("other price", price(new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD")));
        alert("no contract yet", price(null));
        alert("no conditions");
        alert("second condition matches", market("MSFT", null, null), price(ibm));

        assertEquals(List.of("any IBM", "IBM stock on SMART", "IBM price", "second condition matches"), found(ibm));
        assertEquals(List.of("any IBM", "IBM on NYSE"), found(new Contract2(1, "IBM", ColumnFilter.STOCK, "NYSE", "USD")));
        assertEquals(List.of("MSFT", "second condition matches"), found(new Contract2(2, "MSFT", ColumnFilter.STOCK, "ISLAND", "USD")));
    }
}
