package trader.order.cross.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import mivalia.XmlParser;

/** Liquidity providers of cross orders: kept per order, saved as XML and read back, looked up and filtered. */
class CrossOrdersDataTest {

    private static OrderLiquidityProvider provider(String name, int committed) throws Exception {
        LiquidityProvider p = new LiquidityProvider();
        XmlParser.parse(p, "<LiquidityProvider><String varName=\"m_name\">" + name + "</String>"
                + "<String varName=\"m_clearingFirm\">CF-" + name + "</String>"
                + "<Boolean varName=\"m_openClose\">true</Boolean>"
                + "<Character varName=\"m_optionAccount\">C</Character></LiquidityProvider>");
        OrderLiquidityProvider o = new OrderLiquidityProvider(p);
        o.setCommittedSize(committed);
        return o;
    }

    @Test
    void providersOfAnOrderAreSavedAndReadBack() throws Exception {
        OrderLiquidityData order = new OrderLiquidityData(42);
        order.getProviders().add(provider("Alpha", 300));
        CrossOrdersData data = new CrossOrdersData();
        data.add(order);

        CrossOrdersData back = new CrossOrdersData();
        XmlParser.parse(back, data.toXml());

        OrderLiquidityData read = back.getOrder(0);
        assertEquals(42, read.getOrderID());
        assertEquals(order.getLastModified(), read.getLastModified());
        OrderLiquidityProvider p = read.getProviders().getProvider(0);
        assertEquals("Alpha", p.getName());
        assertEquals("CF-Alpha", p.getClearingFirm());
        assertEquals('C', p.getOptionAccount());
        assertEquals(true, p.isOpenClose());
        assertEquals(300, p.getCommittedSize());
    }

    @Test
    void providerIsFoundAtItsHintOrByName() throws Exception {
        OrderLiquidityData order = new OrderLiquidityData(1);
        OrderLiquidityProvider a = provider("A", 0), b = provider("B", 0);
        order.getProviders().add(a);
        order.getProviders().add(b);
        assertSame(b, order.findProvider(1, "B"));
        assertSame(b, order.findProvider(0, "B"), "a wrong hint falls back to the name");
        assertSame(a, order.findProvider(5, "A"), "a hint past the end falls back to the name");
        assertNull(order.findProvider(0, "C"));
    }

    @Test
    void copyKeepsOnlyProvidersWithCommittedSize() throws Exception {
        OrderLiquidityData order = new OrderLiquidityData(9);
        OrderLiquidityProvider committed = provider("A", 100);
        order.getProviders().add(provider("B", 0));
        order.getProviders().add(committed);
        OrderLiquidityData copy = order.copyWithCommittedProviders();
        assertEquals(9, copy.getOrderID());
        assertEquals(1, copy.getProviders().size());
        assertSame(committed, copy.getProviders().getProvider(0));
        assertEquals(2, order.getProviders().size());
    }

    @Test
    void providerListHoldsEveryProviderOfTheMap() throws Exception {
        Map<String, LiquidityProvider> map = new LinkedHashMap<>();
        map.put("A", provider("A", 0).getLiquidityProvider());
        map.put("B", provider("B", 0).getLiquidityProvider());
        LiquidityProviders list = new LiquidityProviders(map);
        assertEquals(2, list.size());
        assertEquals("B", list.getProvider(1).getName());
    }

    @Test
    void defaultsFillMissingValuesAndListTheClearingFirm() throws Exception {
        LiquidityProvider p = provider("A", 0).getLiquidityProvider();
        p.fillDefaults();
        assertEquals("", p.getClearingAccount());
        assertEquals(1, p.getClearingFirms().size());
        assertEquals("CF-A", p.getClearingFirms().get(0), "the clearing firm becomes the only entry of its empty list");

        LiquidityProvider empty = new LiquidityProvider();
        empty.fillDefaults();
        assertEquals("", empty.getName());
        assertEquals(0, empty.getClearingFirms().size(), "no firm, no entry");
    }
}
