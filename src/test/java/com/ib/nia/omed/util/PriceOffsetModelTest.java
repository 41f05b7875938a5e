package com.ib.nia.omed.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.OffsetDecorator.ChangeType;
import com.ib.nia.omed.model.control.ControlEvent;
import com.ib.nia.omed.model.hierarchy.BranchNode;
import com.ib.nia.omed.model.hierarchy.OptionChain;

/** The price offset of an option chain on futures: kept, handed to the chain's listeners and shown as text. */
class PriceOffsetModelTest {

    private static OptionChain chain() throws Exception {
        String xml = "<OptChain currency='USD' exStyle='AMERICAN' optType='FOP' multiplier='50'><Future conid='61002'/></OptChain>";
        return new OptionChain(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
    }

    @Test
    void anOffsetSetOnTheChainReachesItsListenersUntilRemoved() throws Exception {
        OptionChain chain = chain();
        List<Object[]> heard = new ArrayList<>();
        ControlEvent listener = (BranchNode model, DataSnapshot offset) -> heard.add(new Object[] { model, offset });
        chain.addListener(listener);
        chain.addListener(listener);

        DataSnapshot offset = new DataSnapshot(ChangeType.Percentage, 2.5);
        chain.setSnapshot(offset);
        assertEquals(1, heard.size(), "a listener added twice hears once");
        assertSame(chain, heard.get(0)[0]);
        assertSame(offset, heard.get(0)[1]);
        assertSame(offset, chain.getSnapshot());

        chain.removeListener(listener);
        chain.setSnapshot(null);
        assertEquals(1, heard.size());
        assertThrows(NullPointerException.class, () -> chain.addListener((ControlEvent) null));
    }

    @Test
    void theTextShowsTheValueWithAPercentSignOnlyForPercentages() throws Exception {
        PriceOffsetModel model = chain().getPriceOffsetModel();
        assertEquals("", model.getDisplayText());
        model.setOffset(new DataSnapshot(ChangeType.Percentage, 2.5));
        String percent = model.getDisplayText();
        assertTrue(percent.startsWith(" ") && percent.endsWith(": 2.5%"), percent);
        model.setOffset(new DataSnapshot(ChangeType.Absolute, 1.0));
        assertTrue(model.getDisplayText().endsWith(": 1.0"), model.getDisplayText());
    }
}
