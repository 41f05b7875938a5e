package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.TagField;

/** The account text of the clearing list: tagged with the default clearing, shown by its fixed label where it has one. */
class ClearingBaseRendererTest {

    /** The text the list shows for account U1 while the profile's default clearing has the code. */
    private static String accountText(String clearingCode) throws Exception {
        return firstCell(clearingCode, false, "").getText();
    }

    /** The first cell of the list for account U1, an account or a clearing choice, under the allocation method. */
    private static JLabel firstCell(String clearingCode, boolean forClearing, String allocationMethod) throws Exception {
        ClearingEvent rules = new ClearingEvent();
        ClearingItem item = new ClearingItem("IB", true, forClearing);
        item.setAccount("U1", null);
        rules.add(item);
        ClearingStatus clearing = new ClearingStatus("U1", clearingCode, clearingCode, false, false, null);
        ClearingProfile2 profile = (ClearingProfile2) Proxy.newProxyInstance(ClearingProfile2.class.getClassLoader(),
                new Class<?>[] {ClearingProfile2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getClearingEvent": return rules;
                        case "getDefaultClearing": return clearing;
                        case "getAllocationMethod": return allocationMethod;
                        case "isEditable":
                        case "getSettings": return false;
                        default: return null;
                    }
                });
        ClearingModel model = new ClearingModel(null, profile);
        model.reload();
        JLabel[] cell = new JLabel[1];
        SwingUtilities.invokeAndWait(() -> {
            ClearingSelectionTable table = new ClearingSelectionTable(null, model);
            cell[0] = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
        });
        return cell[0];
    }

    @Test
    void theAccountIsTaggedWithTheClearingCodeUnlessItIsTheHouse() throws Exception {
        assertEquals("U1 (XY)", accountText("XY"));
        assertEquals("U1 (PTA)", accountText(TagField.PTA_SOURCE.key()));
        assertEquals("U1 (Away)", accountText(TagField.AWAY_SOURCE.key()));
        assertEquals("U1", accountText("IB"));
    }

    @Test
    void aClearingChoiceOfAnAllocationIsBold() throws Exception {
        assertTrue(firstCell("IB", true, "NetLiq").getFont().isBold());
    }
}
