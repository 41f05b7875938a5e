package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.OrderDefaultSet;
import belvalio.Settings;
import jclient.ClientContext;

/** Reading the server's answer to a preset request: the listed presets, the missing names and a sent preset. */
class OrderPresetResponseTest {

    private static OrderPresetResponse answer(String body) {
        return new OrderPresetResponse(new ProxyMessage(body.replace('|', '\u0001')));
    }

    @Test
    void listRenamesAndSizesKnownPresetsAndCollectsUnknownNamesOnce() {
        Settings settings = ClientContext.getInstance().getSettings();
        OrderDefaultSet saved = settings.orderDefaults();
        OrderDefaultSet presets = OrderDefaultSet.createDefaultSet(ClientContext.getInstance());
        OrderDefault stocks = presets.getRoot().findChild("STK", null).getPreset();
        stocks.setPresetName("Stocks");
        settings.setOrderDefaults(presets);
        try {
            OrderPresetResponse list = answer("8166=LIST|6556=L7|58=all|8167=3|"
                    + "8168=Gone|8170=Old one|38=1|8168=Stocks|8170=My stocks|38=1,500.00|8168=Gone|8170=Old one|38=2|");
            assertSame(FixOrderPresetRequest.PresetMessageType.LIST, list.getMessageType());
            assertEquals("L7", list.getLabel());
            assertEquals("all", list.getPresetName());
            assertEquals(1, list.getOrderDefaults().size());
            assertSame(stocks, list.getFirstOrderDefault());
            assertEquals("My stocks", stocks.getPresetName(), "shown under the name the server gives");
            assertEquals(1500, stocks.getQuantity(), "the quantity is read after its separators go");
            assertEquals(Set.of("Gone"), list.getMissingNames());
        } finally {
            settings.setOrderDefaults(saved);
        }
    }

    @Test
    void getReadsTheSentPresetAsSynced() {
        OrderPresetResponse get = answer("8166=GET|6556=G1|8168=STK.IBM|8169=name=Mine%20too;rev=4|167=STK|55=IBM|38=300|");
        OrderDefault preset = get.getFirstOrderDefault();
        assertEquals(1, get.getOrderDefaults().size());
        assertEquals("Mine too", preset.getPresetName(), "%20 stands for a space");
        assertEquals("IBM", preset.getName());
        assertEquals(300, preset.getQuantity());
        assertSame(OrderDefault.State.SYNCED, preset.getState());
        assertNull(get.getMissingNames());
        assertFalse(get.isNotFound());

        OrderPresetResponse empty = answer("8166=GET|6556=G2|58=Not found|");
        assertTrue(empty.isNotFound());
        assertNull(empty.getOrderDefaults(), "no selector, no preset");

        OrderPresetResponse added = answer("8166=ADD|6556=A1|58=Mine|8168=STK.IBM|");
        assertEquals("Mine", added.getPresetName());
        assertNull(added.getOrderDefaults(), "other kinds keep only type, label and name");
        assertThrows(IllegalArgumentException.class, () -> answer("8166=NOPE|6556=X|"));
    }

    @Test
    void aSavedPresetIsReadOnce() {
        OrderPresetResponse saved = answer("8166=CREATE_OR_UPDATE|6556=S1|8168=STK.IBM|8169=name=Mine;rev=5|167=STK|55=IBM|38=100|");
        assertEquals(1, saved.getOrderDefaults().size());
        assertSame(OrderDefault.State.SYNCED, saved.getFirstOrderDefault().getState());
    }
}
