package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.ServiceHub;

/** The chain hierarchy read from XML as a tree: children by tag, parents, paths and lookups by expiry date. */
class XmlNodeTest {

    @BeforeAll
    static void controller() {
        if (VolCurveController.getInstance() == null) {
            VolCurveController controller = new VolCurveController(new ServiceHub(message -> { }));
            VolCurveController.setInstanceSupplier(() -> controller);
        }
    }

    private static String expiry(String date) {
        return "<Expiry expiry='" + date + "' daysToExpiry='30' volCurveChannel='auto' volCurveChannelMode='AUTO'>"
                + "<Strike strike='100'><Right right='CALL'><Option conid='1'/></Right></Strike></Expiry>";
    }

    private static final String XML = "<Model><Underlying conid='40100' ibsym='ZETA' assetType='STK' undCurrency='USD'>"
            + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP' multiplier='100'>"
            + "<OptSeries currency='EUR' exStyle='AMERICAN' optType='VOP' tradingClass='ZET'><!-- note -->"
            + expiry("20300118") + "<Other/>" + expiry("20300215")
            + "</OptSeries></OptChain></Underlying></Model>";

    private static OptionSeries series(ChainModel model) {
        return ((FinancialsPeriod) model.getChildren().get(0).getChildren().get(0)).getChildren().get(0);
    }

    @Test
    void childrenComeFromTheirTagAndKnowTheirParentsAndPath() {
        ChainModel model = ChainModel.parse(XML);
        OptionSeries series = series(model);
        assertEquals(2, series.getChildCount(), "comments and other tags are skipped");
        ExpiryNode first = (ExpiryNode) series.getChildAt(0);
        assertSame(first, series.getFirstChild());
        assertSame(series, first.getParent());
        assertEquals(1, series.getIndex(series.getChildAt(1)));
        assertTrue(series.getAllowsChildren());
        assertEquals(Collections.list(series.children()), series.getChildren());
        assertEquals(series.getPath() + "; " + first.getTitle(), first.getPath());
        assertSame(model.getChildren().get(0), first.findGroup());
        assertSame(model, first.findSection());
    }

    @Test
    void aSeriesFindsItsExpiriesByDateAndHasItsOwnCurrency() {
        OptionSeries series = series(ChainModel.parse(XML));
        assertEquals(new Currency("EUR"), series.getCurrency());
        assertSame(series.getChildAt(1), series.getByExpiry(new Expiry("20300215")));
        assertSame(series.getChildAt(0), series.getNode(new Expiry("20300118")));
        assertNull(series.getByExpiry(new Expiry("20300315")));
        assertNull(series.getNode("20300118"), "only an expiry is a key");
        assertThrows(IllegalArgumentException.class, () -> series.getIndex(null));
        assertFalse(series.getChildAt(0).isLeaf());
    }

    @Test
    void attributesReadAsTextAndMissingOnesAsNull() throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<a x='1'>t</a>"))).getDocumentElement();
        assertEquals("1", XmlNode.getAttribute(e, "x"));
        assertNull(XmlNode.getAttribute(e, "y"));
        assertNull(XmlNode.getAttribute(e.getFirstChild(), "x"), "a text node has no attributes");
    }
}
