package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.OrderPreview;
import jfix.WhatIfResult;
import trader.cm.AccountInfo;
import trader.cm.BalanceService;

/** The cross-currency disclosure of an order confirmation, shown when positions are held in another currency than the account's. */
class CrossCurrencyDisclosurePanelTest {

    private final BalanceService bs = ClientContext.getInstance().getBalanceService();
    private AccountSpec previousAccount;
    private String previousBase;

    @BeforeEach
    void positionsInEuroForAUsDollarAccount() {
        previousAccount = bs.getCurrentAccount();
        previousBase = bs.getBaseCurrency();
        AccountSpec account = new AccountSpec("DU17");
        AccountBalance euro = new AccountBalance();
        euro.setAccount(account);
        euro.setCurrency("EUR");
        bs.update(euro);
        bs.setCurrentAccount(account);
        bs.setBaseCurrency("USD");
    }

    @AfterEach
    void restore() {
        bs.setConversionExempt("DU17", false);
        bs.setBaseCurrency("DU17", "USD");
        bs.setCurrentAccount(previousAccount);
        bs.setBaseCurrency(previousBase);
    }

    /** The panel's components after the order was confirmed with previews for the account, one after another. */
    private static Component[] show(int previews) throws Exception {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "DU17");
        CrossCurrencyDisclosurePanel[] panel = new CrossCurrencyDisclosurePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new CrossCurrencyDisclosurePanel();
            panel[0].load(new ConfirmData(order));
            for (int i = 0; i < previews; i++) {
                OrderPreview preview = new OrderPreview(WhatIfResult.ERROR, Double.MAX_VALUE, null);
                preview.setAccount(new AccountInfo(new AccountSpec("DU17"), List.of("DU17"), false, false));
                panel[0].setPreview(preview);
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        return panel[0].getComponents();
    }

    @Test
    void anAccountTradingAgainstForeignPositionsSeesTheDisclosureOnce() throws Exception {
        Component[] shown = show(1);
        assertEquals(2, shown.length);
        assertTrue(shown[0] instanceof JLabel);
        assertTrue(shown[1] instanceof JTextPane);
        assertEquals(2, show(2).length, "a second preview does not repeat the disclosure");
    }

    @Test
    void noDisclosureForAnExemptAccountOrPositionsInTheBaseCurrency() throws Exception {
        bs.setConversionExempt("DU17", true);
        assertEquals(0, show(1).length);
        bs.setConversionExempt("DU17", false);
        bs.setBaseCurrency("DU17", "EUR");
        assertEquals(0, show(1).length);
    }
}
