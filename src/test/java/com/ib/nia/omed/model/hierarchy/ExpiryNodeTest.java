/*
 * Parses one Expiry element carrying only the expiry and daysToExpiry attributes with the JDK DOM
 * parser and checks that the resulting ExpiryNode still yields a curve dataset.
 */
package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class ExpiryNodeTest {

    @Test
    void anExpiryWithoutChannelAttributesStillLoads() throws Exception {
        String xml = "<Expiry expiry=\"20250117\" daysToExpiry=\"30\"/>";
        ExpiryNode node = new ExpiryNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement());
        assertNotNull(node.getCurveDataset());
    }
}
