/*
 * Round-trips an ExecTableColumnMgrMap through XmlGenerator and XmlParser. The first test saves
 * two managers under layout names and checks that the names, selection and header colour come back
 * per name. The second parses hand-written XML whose first entry holds a value of another class
 * and checks that only the manager entry is kept.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import mivalia.XmlGenerator;
import mivalia.XmlParser;
import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnMgr;

/** The blotter's column settings per layout are saved in the settings XML and read back per layout name. */
class ExecTableColumnMgrMapTest {

    @Test
    void eachLayoutsColumnSettingsReadBack() throws Exception {
        ExecTableColumnMgr trades = new ExecTableColumnMgr(new ExecTableColumnCollection());
        // Only the Trades manager is changed, so the read-back checks can tell the two layouts
        // apart.
        trades.setSelected(true);
        trades.setHeaderColor(Color.RED);
        ExecTableColumnMgr log = new ExecTableColumnMgr(new ExecTableColumnCollection());
        ExecTableColumnMgrMap saved = new ExecTableColumnMgrMap();
        saved.put("Trades", trades);
        saved.put("TRADE_LOG_LAYOUT", log);

        String xml = XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER);
        ExecTableColumnMgrMap read = new ExecTableColumnMgrMap();
        XmlParser.parse(read, xml);

        assertEquals(saved.keySet(), read.keySet());
        assertTrue(read.get("Trades").isSelected());
        assertEquals(Color.RED, read.get("Trades").headerColor());
        // The log layout was never selected, so false here shows values are not shared between
        // entries.
        assertEquals(false, read.get("TRADE_LOG_LAYOUT").isSelected());
    }

    @Test
    void aSavedValueOfAnotherClassIsSkipped() throws Exception {
        ExecTableColumnMgrMap read = new ExecTableColumnMgrMap();
        // Entries alternate a String key element and a value element; the HashMap under Foreign is
        // dropped along with its key, and m_useCustomHeaderColors set to true reads back as
        // isSelected.
        XmlParser.parse(read, "<ExecTableColumnMgrMap>"
                + "<String>Foreign</String><Other type=\"java.util.HashMap\"/>"
                + "<String>Trades</String><ExecTableColumnMgr><Boolean varName=\"m_useCustomHeaderColors\">true</Boolean></ExecTableColumnMgr>"
                + "</ExecTableColumnMgrMap>");
        assertEquals(java.util.Set.of("Trades"), read.keySet());
        assertTrue(read.get("Trades").isSelected());
    }
}
