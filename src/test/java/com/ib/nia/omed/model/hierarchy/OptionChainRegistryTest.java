package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;

/** An option chain read from the hierarchy XML finds its series by currency, styles and trading class. */
class OptionChainRegistryTest {

    private static final Currency USD = new Currency("USD");

    private static Node xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    private static String expiry(String date) {
        return "<Expiry expiry='" + date + "' volCurveChannel='auto' volCurveChannelMode='Frontend'/>";
    }

    /** A chain as FutureNode2 builds it from one of its FutExpiry elements. */
    private static OptionChain chain() throws Exception {
        return new OptionChain(xml("<FutExpiry expiry='20250321'>"
                + "<OptChain currency='USD' exStyle='AMERICAN' optType='FOP' tradingClass='ES'>"
                + expiry("20250117") + expiry("20250221") + "</OptChain>"
                + "<OptChain currency='USD' exStyle='EUROPEAN' optType='FOP'>" + expiry("20250117") + "</OptChain>"
                + "<OptChain currency='EUR' exStyle='EUROPEAN' optType='VOP' tradingClass='OESX'>"
                + expiry("20250117") + "</OptChain>"
                + "</FutExpiry>"));
    }

    @Test
    void theChainFindsEachSeriesByItsKeysAndListsAllTheirExpiries() throws Exception {
        OptionChain chain = chain();
        OptionSeries es = chain.findSeries(USD, ExStyle.AMERICAN, OptStyle.FOP, "ES");
        assertEquals("ES - FOP - USD - AMERICAN", es.getTitle());
        assertEquals(2, es.getExpiries().size());
        assertEquals("OESX", chain.findSeries(new Currency("EUR"), ExStyle.EUROPEAN, OptStyle.VOP, "OESX").getTradingClass());
        assertEquals(4, chain.getExpiryNodes().size(), "expiries of every series");
        assertEquals(4, chain.getAllExpiryNodes().size());

        // a series from another read of the same XML maps to this chain's own series
        assertSame(es, chain.getNode(chain().findSeries(USD, ExStyle.AMERICAN, OptStyle.FOP, "ES")));
    }

    @Test
    void aMissingLevelFindsNothingAndNoTradingClassMatchesTheEmptyKey() throws Exception {
        OptionChain chain = chain();
        OptionSeries unnamed = chain.findSeries(USD, ExStyle.EUROPEAN, OptStyle.FOP, null);
        assertNull(unnamed.getTradingClass());
        assertSame(unnamed, chain.findSeries(USD, ExStyle.EUROPEAN, OptStyle.FOP, ""));
        assertSame(unnamed, chain.getNode(unnamed));

        assertNull(chain.findSeries(new Currency("JPY"), ExStyle.AMERICAN, OptStyle.FOP, "ES"), "no such currency");
        assertNull(chain.findSeries(USD, ExStyle.EUROPEAN, OptStyle.VOP, null), "no such option style");
        assertNull(chain.findSeries(USD, ExStyle.AMERICAN, OptStyle.FOP, "MES"), "no such trading class");
        assertNull(chain.getNode("ES"));
    }

    @Test
    void aLaterSeriesWithTheSameKeysReplacesTheEarlierOne() throws Exception {
        OptionChainRegistry registry = new OptionChainRegistry();
        List<OptionSeries> series = chain().getChildren();
        OptionSeries first = series.get(0);
        OptionSeries again = chain().getChildren().get(0);
        registry.add(first);
        registry.add(again);
        assertSame(again, registry.find(USD, ExStyle.AMERICAN, OptStyle.FOP, "ES"));
        assertEquals(2, registry.collectNodes().size());
        registry.clear();
        assertNull(registry.find(USD, ExStyle.AMERICAN, OptStyle.FOP, "ES"));
        assertEquals(0, registry.collectNodes().size());
    }
}
