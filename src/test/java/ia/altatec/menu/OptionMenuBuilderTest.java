package ia.altatec.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.gui.OptionMenu;
import ia.altatec.AltaTecContent;
import ia.altatec.AltaTecHost;
import ia.altatec.OptionChainKeysConfig;
import ia.altatec.model.AltaTecPanel;

/** The expiries menu of the option model chart: months, the weeklies submenu and other, after the keys config. */
class OptionMenuBuilderTest {

    private final AltaTecContent content = new AltaTecContent();
    private final AltaTecPanel model = new AltaTecPanel(new AltaTecHost() {
        @Override public ia.altatec.view.AltaTecWindow getWindow() { return null; }
        @Override public AltaTecContent getOrMakeContent() { return content; }
        @Override public ia.altatec.AltaTecConfig getSelectionDefaults() { return null; }
        @Override public ia.altatec.AltaTecConfig getSettings() { return null; }
        @Override public ia.altatec.view.ViewPanel getMainPanel() { return null; }
    });
    private final JPopupMenu menu = new JPopupMenu();

    private OptionChainKeysConfig keys() {
        return content.getKeysConfig();
    }

    private void populate() throws Exception {
        SwingUtilities.invokeAndWait(() -> OptionMenuBuilder.populate(menu, model));
    }

    private OptionMenu weeklies() {
        return (OptionMenu) menu.getComponent(1);
    }

    private static List<String> labels(OptionMenu m) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < m.getItemCount(); i++) {
            labels.add(m.getItem(i).getText());
        }
        return labels;
    }

    @Test
    void theMenuListsMonthsTenWeeklyChoicesThenTheirSwitchAndOther() throws Exception {
        keys().setWeeklyCount(null);
        populate();
        assertEquals(3, menu.getComponentCount());
        List<String> weekly = labels(weeklies());
        assertEquals(11, weekly.size());
        assertEquals(new PatternMatch(model, 1).getLabel(), weekly.get(0));
        assertEquals(new PatternMatch(model, 10).getLabel(), weekly.get(9));
        assertEquals(new PatternMatch(model, 3).getLabel(), weeklies().getSelectedOption().getLabel()); // no count: 3 months
    }

    @Test
    void pickingMonthsSwitchesTheConfigAndTheMenuStartsFromIt() throws Exception {
        keys().selectAll();
        populate();
        JCheckBoxMenuItem months = (JCheckBoxMenuItem) menu.getComponent(0);
        assertFalse(keys().isMonthsEnabled());
        assertFalse(months.isSelected());
        SwingUtilities.invokeAndWait(months::doClick);
        assertTrue(keys().isMonthsEnabled());

        JPopupMenu again = new JPopupMenu();
        SwingUtilities.invokeAndWait(() -> OptionMenuBuilder.populate(again, model));
        assertTrue(((JMenuItem) again.getComponent(0)).isSelected());
        assertFalse(((JMenuItem) again.getComponent(2)).isSelected());
    }
}
