/*
 * Checks that a tree of button managers survives a round trip through the XML generator and
 * parser, keeping custom names, symbols and nested children in order. Also checks that the parser
 * reads every item of the sub-node list as a button manager, whatever its tag.
 */
package trader.configuration.data.button;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** Dynamic button groups are saved with their sub-groups and read back from the settings. */
class ListOfButtonsMgrTest {

    /**
     * Builds a manager that differs from a new one only by its custom name.
     */
    private static ButtonsMgr group(String name) {
        ButtonsMgr mgr = new ButtonsMgr();
        mgr.setCustomName(name);
        return mgr;
    }

    @Test
    void buttonGroupsSaveAndReloadTheirSubGroups() throws Exception {
        ButtonsMgr root = group("All");
        ButtonsMgr stocks = group("Stocks");
        stocks.setSymbol("IBM");
        stocks.getChildren().add(group("Large caps"));
        root.getChildren().add(stocks);
        root.getChildren().add(group("Options"));

        ButtonsMgr loaded = new ButtonsMgr();
        // The generated XML is parsed into a fresh manager. Only the loaded children are checked,
        // not the root's own name.
        XmlParser.parse(loaded, XmlGenerator.toXml(root, ""));

        assertEquals(2, loaded.getChildren().size());
        ButtonsMgr first = loaded.getChildren().get(0);
        assertEquals("Stocks", first.getCustomName());
        assertEquals("IBM", first.getSymbol());
        assertEquals("Large caps", first.getChildren().get(0).getCustomName());
        assertEquals("Options", loaded.getChildren().get(1).getCustomName());
        assertTrue(loaded.getChildren().get(1).getChildren().isEmpty());
    }

    @Test
    void itemsAreReadAsButtonGroupsWhateverTheirTag() throws Exception {
        ButtonsMgr loaded = new ButtonsMgr();
        // The list field m_subNodes holds one item tagged node and one tagged ButtonsMgr. Both are
        // expected to load as ButtonsMgr children carrying their m_customName values, in document
        // order.
        XmlParser.parse(loaded, "<ButtonsMgr><ListOfButtonsMgr varName='m_subNodes'>"
                + "<node><String varName='m_customName'>Futures</String></node>"
                + "<ButtonsMgr><String varName='m_customName'>Bonds</String></ButtonsMgr>"
                + "</ListOfButtonsMgr></ButtonsMgr>");

        ListOfButtonsMgr children = loaded.getChildren();
        assertEquals(2, children.size());
        assertInstanceOf(ButtonsMgr.class, children.get(0));
        assertEquals("Futures", children.get(0).getCustomName());
        assertEquals("Bonds", children.get(1).getCustomName());
    }
}
