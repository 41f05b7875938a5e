package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FeeInfo;
import jfix.OrderPreview;
import jfix.WhatIfResult;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import trader.order.OrderDetails;

/** The confirmation's amount section: the order value, the estimated commission and the net amount with it. */
class ConfirmFeePanelTest {

    private static final String NA = Tags.NOT_AVAILABLE.getText();

    /** Amount, commission and net amount shown for the order and preview. */
    private static List<String> show(char side, double value, FeeInfo fee) throws Exception {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        order.setSide(side);
        OrderPreview preview = new OrderPreview(WhatIfResult.ERROR, Double.MAX_VALUE, null);
        preview.setOrderDetails(new OrderDetails(value));
        preview.setCurrency("USD");
        preview.setFeeInfo(fee);
        List<String> texts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ConfirmFeePanel panel = new ConfirmFeePanel(false, true, false, null);
            panel.load(new ConfirmData(order));
            panel.setPreview(preview);
            for (Component c : panel.getComponents()) {
                if (c instanceof ValueField) {
                    texts.add(((ValueField) c).getText());
                }
            }
            panel.release();
        });
        return texts;
    }

    private static String usd(double amount) {
        return PriceCalculator.format(amount) + " USD";
    }

    @Test
    void aBuyShowsItsValueTheCommissionAndTheValuePlusCommission() throws Exception {
        assertEquals(List.of(usd(1000), usd(2.5), usd(1002.5)), show('1', 1000, FeeInfo.fixed(2.5, "USD")));
    }

    @Test
    void aSellSubtractsTheFeeAndARangeUsesItsMiddleMarkedApproximate() throws Exception {
        assertEquals(usd(997.5), show('2', 1000, FeeInfo.fixed(2.5, "USD")).get(2));
        List<String> range = show('1', 1000, FeeInfo.range(2, 6, "USD"));
        assertEquals(PriceCalculator.format(2) + " ... " + PriceCalculator.format(6) + " USD", range.get(1));
        assertEquals("~ " + usd(1004), range.get(2));
        assertEquals(usd(1003), show('1', 1000, FeeInfo.range(3, 3, "USD")).get(2), "a one-value range is not approximate");
    }

    @Test
    void missingValuesShowNotAvailable() throws Exception {
        assertEquals(List.of(usd(1000), NA, NA), show('1', 1000, null));
        assertEquals(List.of(NA, usd(2.5), NA), show('1', Double.MAX_VALUE, FeeInfo.fixed(2.5, "USD")));
        // a commission in another currency without exchange rates gives no net amount
        assertEquals(NA, show('1', 1000, FeeInfo.fixed(2.5, "EUR")).get(2));
    }
}
