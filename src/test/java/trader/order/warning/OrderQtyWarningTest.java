package trader.order.warning;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefaultSet;
import belvalio.Settings;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.PresetSender;
import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;

/** The quantity and setting warnings of an order: the entered size against the preset's default size, in buy or sell wording. */
class OrderQtyWarningTest {

    private final Settings settings = ClientContext.getInstance().getSettings();
    private final OrderDefaultSet saved = settings.orderDefaults();
    private final PresetSender presets = ClientContext.getInstance().getSession().getPresetSender();
    private final PresetSender.SyncMode savedMode = presets.getMode();

    {
        OrderDefaultSet defaults = OrderDefaultSet.createDefaultSet(ClientContext.getInstance());
        defaults.getRoot().findChild("STK", null).getPreset().setDefaultSize(100);
        settings.setOrderDefaults(defaults);
        presets.setMode(PresetSender.SyncMode.OFF);
    }

    @AfterEach
    void restore() {
        settings.setOrderDefaults(saved);
        presets.setMode(savedMode);
    }

    private static Order order(char side, int quantity) {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Order order = new Order(stock);
        order.setSide(side);
        order.setQuantity(quantity);
        return order;
    }

    private static ComboLeg leg(Order order) {
        return new ComboLeg(order.getContract(), 1, ComboLeg.BUY);
    }

    @Test
    void theWarningSetsTheEnteredSizeAgainstThePresetsDefault() {
        Order buy = order(Order.BUY, 5000);
        OrderQtyWarning warning = new OrderQtyWarning(buy, leg(buy));
        String name = buy.getContract().getDisplayName();
        assertArrayEquals(new String[] {name, buy.getFormattedSize(false), "100"}, warning.getLines(warning, false));
        assertEquals(Tags.QTY_WARNING_TEXT.format(new String[] {name, "100"}), warning.getTitle());
        assertSame(Tags.QTY_WARNING, warning.getTag());
        warning.onShow();
        assertTrue(buy.isWarningRegistered(OrderTransmitter.ORDER_QTY_WARNING));

        Order sell = order(Order.SELL, 5000);
        OrderQtyWarning sold = new OrderQtyWarning(sell, leg(sell));
        assertArrayEquals(new String[] {name, "100"}, sold.getLines(sold, false));
        assertEquals(Tags.QTY_WARNING_TEXT.format(new String[] {name, "100"}), sold.getTitle());
        assertSame(Tags.QTY_WARNING_SELL, sold.getTag());
    }

    @Test
    void theSettingWarningIsWordedByTheOrdersSide() {
        SettingWarning buy = new SettingWarning(order(Order.BUY, 1));
        assertSame(Tags.SETTING_WARNING_BUY, buy.getTag());
        assertSame(Tags.SETTING_WARNING_SELL, new SettingWarning(order(Order.SELL, 1)).getTag());
        assertEquals(Tags.SETTING_WARNING_TEXT.getText(), buy.getTitle());
        assertNull(buy.getLines(buy, false));
        buy.onShow();
        assertTrue(buy.getOrder().isWarningRegistered(OrderTransmitter.SETTING_WARNING));
    }
}
