package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** A fundamentals value label follows the window's company: it shows the company's price and redraws on market data news. */
class QuoteChangeHandlerTest {

    private final FundamentalsManager manager = new FundamentalsManager();

    /** The window's model as the label sees it: only its manager matters here. */
    private final FundamentalsModel model = (FundamentalsModel) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { FundamentalsModel.class },
            (p, m, a) -> m.isDefault() ? java.lang.reflect.InvocationHandler.invokeDefault(p, m, a)
                    : m.getName().equals("getManager") ? manager : null);

    private Contract2 stock(int conid) {
        return new Contract2(new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.STOCK), conid, null);
    }

    private void quote(Contract2 c, double last) {
        c.getMarketBook().forPreference(manager.getKeepAlivePreference()).update(TopView.REGULAR,
                TickSnapshot.NONE.withLast(last, 5).withDay(9.0, 11.0, 8.0, 8.0));
    }

    @Test
    void theLabelShowsTheChosenCompanysPriceAndRedrawsOnMarketData() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ValueLabel label = new ValueLabel(model, new RegularPriceFormatter());
            Contract2 ibm = stock(918801);
            quote(ibm, 10.0);
            manager.setRecord(ibm);
            assertEquals("10", label.getText());

            quote(ibm, 11.0);
            manager.notifyListeners(60); // other news leaves the label as drawn
            assertEquals("10", label.getText());
            manager.notifyListeners(42);
            assertEquals("11", label.getText());

            manager.setRecord(null);
            assertEquals(null, label.getText());
        });
    }
}
