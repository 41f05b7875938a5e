package jfix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import trader.common.tag.TagDefinitions;

/** The order preset request (6040=193): the tags each kind of preset message sends and the tag it is filed under. */
class OrderPresetRequestTest {

    private static String fix(OrderPresetRequest r) {
        return r.toFix().replace('\u0001', '|');
    }

    private static String header(OrderPresetRequest r, String type) {
        return "6556=" + r.getRequestKey() + "|6040=193|8166=" + type + "|";
    }

    @Test
    void listAsksForTheSecTypeLevelPresetsOnly() {
        OrderPresetRequest list = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.LIST, (String) null);
        assertTrue(list.getRequestKey().startsWith("OPR."));
        assertEquals(header(list, "LIST") + "8176=1|", fix(list));
        assertNull(list.getTag());

        OrderPresetRequest other = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.LIST, "STK");
        assertNotEquals(list.getRequestKey(), other.getRequestKey(), "each request gets its own key");
        assertEquals(header(other, "LIST") + "8176=1|", fix(other), "a list sends no selector");
    }

    @Test
    void getSendsTheVariantAndTheSelectorWhenThereIsOne() {
        OrderPresetRequest get = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.GET, "STK.IBM");
        assertEquals(header(get, "GET") + "8176=1|8168=STK.IBM|", fix(get));
        assertNull(get.getTag());

        OrderPresetRequest blank = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.GET, "");
        assertEquals(header(blank, "GET") + "8176=1|", fix(blank), "an empty selector is left out, the message still goes");

        OrderPresetRequest defs = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.GET_DEFINITIONS, "OPT");
        assertEquals(header(defs, "GET_DEFINITIONS") + "8168=OPT|", fix(defs), "no variant outside LIST and GET");
        assertSame(TagDefinitions.ORDER_PRESET_DEFAULTS_SUBSCRIPTION, defs.getTag());

        OrderPresetRequest delete = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.DELETE, "OPT");
        assertEquals(header(delete, "DELETE"), fix(delete), "a delete sends the header alone");
        assertSame(TagDefinitions.ORDER_PRESET_DEFAULTS_SUBSCRIPTION, delete.getTag());
    }

    @Test
    void addSendsThePresetsSelectorAttributesAndBody() {
        OrderDefault preset = new OrderDefault("STK", "IBM", "STK.IBM", null);
        preset.setPresetName("Mine");
        preset.setRevision(3);
        preset.setDefaultSize(200);
        preset.setLocked(true);
        OrderPresetRequest add = new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.ADD, preset);
        assertTrue(add.isLocked());
        assertEquals(header(add, "ADD") + "8168=STK.IBM|8169=name=Mine;rev=3|" + preset.getBody().replace('\u0001', '|'),
                fix(add));
        assertTrue(preset.getBody().contains("55=IBM"));
        assertSame(TagDefinitions.ORDER_PRESET_DEFAULTS_SUBSCRIPTION, add.getTag());
    }
}
