package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import trader.rebalance.data.RebalanceConfig;

/** The model choice sidecar of the rebalance window: automatic or custom model, written to the config on apply. */
class RebalanceConfigPanelTest {

    private final RebalanceConfig config = new RebalanceConfig();

    private RebalanceConfigPanel panel() {
        return new RebalanceConfigPanel(new JLabel("Model"), List.of("M1", "M2", "M3"), config);
    }

    /** The components under the parent, not looking inside combo boxes. */
    private static List<Component> all(Container parent, List<Component> into) {
        for (Component child : parent.getComponents()) {
            into.add(child);
            if (child instanceof Container && !(child instanceof JComboBox)) {
                all((Container) child, into);
            }
        }
        return into;
    }

    private static <T> T find(Container parent, Class<T> type) {
        return type.cast(all(parent, new ArrayList<>()).stream().filter(type::isInstance).findFirst().orElse(null));
    }

    @Test
    void aSavedCustomModelIsShownCheckedAndBothChoicesAreOnThePanel() {
        config.setCustomName("M2");
        RebalanceConfigPanel panel = panel();
        assertTrue(RebalanceConfigPanel.selectCheckBoxOf(panel).isSelected());
        assertFalse(RebalanceConfigPanel.autoCheckBoxOf(panel).isSelected());
        assertEquals("M2", find(panel, JComboBox.class).getSelectedItem());
        List<Component> shown = all(panel, new ArrayList<>());
        assertTrue(shown.contains(RebalanceConfigPanel.selectCheckBoxOf(panel)));
        assertTrue(shown.contains(RebalanceConfigPanel.autoCheckBoxOf(panel)), "the automatic choice is offered");
    }

    @Test
    void checkingCustomClearsAutoAndApplyWritesTheComboModel() {
        config.setInitialized(true);
        RebalanceConfigPanel panel = panel();
        assertTrue(RebalanceConfigPanel.autoCheckBoxOf(panel).isSelected());
        RebalanceConfigPanel.selectCheckBoxOf(panel).setSelected(true);
        assertFalse(RebalanceConfigPanel.autoCheckBoxOf(panel).isSelected());
        find(panel, JComboBox.class).setSelectedItem("M3");
        find(panel, JButton.class).doClick();
        assertFalse(config.isInitialized());
        assertEquals("M3", config.getCustomName());

        RebalanceConfigPanel.autoCheckBoxOf(panel).setSelected(true);
        assertFalse(RebalanceConfigPanel.selectCheckBoxOf(panel).isSelected());
        find(panel, JButton.class).doClick();
        assertTrue(config.isInitialized());
        assertNull(config.getCustomName());
    }

    @Test
    void theCurrentModelIsLeftOutOfTheComboAndNotCheckedAsCustom() {
        config.setCustomName("M2");
        RebalanceConfigPanel panel = panel();
        panel.setSelectedValue("M2");
        JComboBox<?> combo = find(panel, JComboBox.class);
        assertEquals(List.of("M1", "M3"), List.of(combo.getItemAt(0), combo.getItemAt(1)));
        assertEquals(2, combo.getItemCount());
        assertFalse(RebalanceConfigPanel.selectCheckBoxOf(panel).isSelected());
    }
}
