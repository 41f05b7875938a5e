package trader.rebalance.data;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

/** The settings page of a rebalance window: the "allow cash quantity" choice is loaded from and saved to the window's config. */
class RebalanceSettingsPanelTest {

    private static JCheckBox find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof TagCheckBox && text.equals(((JCheckBox) child).getText())) {
                return (JCheckBox) child;
            }
            if (child instanceof Container) {
                JCheckBox found = find((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void pageShowsTheSavedCashQuantityChoiceAndSavesTheUsersChange() throws Exception {
        RebalanceConfig config = new RebalanceConfig();
        config.setAllowCashQty(true);
        boolean[] seen = new boolean[3];
        SwingUtilities.invokeAndWait(() -> {
            // the rebalance config's own settings page builds the panel, as the configuration dialog does
            RebalanceSettingsPanel panel = (RebalanceSettingsPanel) new RebalanceConfigPage(null, config).createComponent(null);
            JCheckBox cashQty = find(panel, Tags.ALLOW_CASH_QTY.getText());
            assertNotNull(cashQty);
            panel.loadSettings(null);
            seen[0] = cashQty.isSelected();
            cashQty.doClick();
            try {
                panel.saveSettings(null);
                seen[1] = config.getAllowCashQty();
                config.setAllowCashQty(true);
                panel.loadSettings(null); // loading again shows the config, not the last click
                seen[2] = cashQty.isSelected();
            } catch (Exception e) {
                fail(e);
            }
        });
        assertTrue(seen[0], "loaded from the config");
        assertFalse(seen[1], "unticking it saves false");
        assertTrue(seen[2]);
    }
}
