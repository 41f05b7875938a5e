package trader.common.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchangeMap;
import norrivio.algo.Algorithm;

/** Default values of algo parameters filled into an order. */
class AlgoDefaultsTest {

    private static AlgoAttribute parameter(String name, String defaultValue) {
        AlgoAttributeContent content = new AlgoAttributeContent(name);
        content.setDefaultValue(defaultValue);
        return new AlgoAttribute(content, 6000, null, null);
    }

    @Test
    void theOrderGetsTheDefaultsItLacksAndKeepsItsOwnValues() {
        AlgoAttribute urgency = parameter("urgency", "Normal");
        Algorithm adaptive = new Algorithm("Adaptive", "Adaptive", "");
        adaptive.addAttribute(urgency);
        adaptive.addAttribute(parameter("maxPct", "0.1"));
        AlgoExchange exchange = new AlgoExchange();
        exchange.getAlgorithmsMap().put("Adaptive", adaptive);
        AlgoExchangeMap map = new AlgoExchangeMap();
        map.put("ALGO", exchange);
        Order order = new Order(new Contract2(8314, "IBM", null, "SMART", "USD"));
        AlgoAttribute own = parameter("maxPct", "0.1");
        own.setValue("0.2");
        order.getAlgoAttributes().put(own);

        AlgoDefaults.populateDefaults(order, map);

        AlgoAttribute filled = order.getAlgoAttributes().get("urgency");
        assertNotNull(filled);
        assertEquals("Normal", filled.getValue());
        assertNull(urgency.getValue()); // the exchange's parameter keeps its own value
        assertEquals("0.2", order.getAlgoAttributes().get("maxPct").getValue());
    }
}
