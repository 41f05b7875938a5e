package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.BlotterSettings2;

import trader.common.tag.Tags;

/**
 * The blotter's size filter settings panel: the mode radios enable the fields of their mode, and
 * applying a valid percent filter stores it in the settings while an invalid one is refused.
 */
class BlotterFilterPanelTest {

    @Test
    void modeRadiosEnableTheirFieldsAndApplyStoresAValidPercentFilter() throws Exception {
        BlotterSettings2 settings = new BlotterSettings2();
        BlotterFilterPanel filter = new BlotterFilterPanel(a -> null, false, false);
        JPanel[] built = new JPanel[1];
        SwingUtilities.invokeAndWait(() -> built[0] = filter.buildPanel(settings));

        JRadioButton percent = radio(built[0], Tags.BY_PERCENT.getText());
        JRadioButton count = radio(built[0], Tags.BY_COUNT.getText());
        List<PercentField> percentFields = find(built[0], PercentField.class);
        PercentField percentField = percentFields.get(0);

        // Clicking a mode radio goes through the panel's listener, which enables that mode's field.
        SwingUtilities.invokeAndWait(percent::doClick);
        assertTrue(percentField.isEnabled());
        SwingUtilities.invokeAndWait(count::doClick);
        assertFalse(percentField.isEnabled());
        SwingUtilities.invokeAndWait(percent::doClick);
        assertTrue(percentField.isEnabled());

        // A percent of 0 is refused and leaves the settings alone.
        SwingUtilities.invokeAndWait(() -> percentField.setValue(0d));
        boolean[] valid = new boolean[1];
        SwingUtilities.invokeAndWait(() -> valid[0] = filter.applyFilter(List.of(), built[0], true, true, settings, false));
        assertFalse(valid[0]);
        assertFalse(settings.isPercentMode());

        // A percent of 25 is stored with the percent mode.
        SwingUtilities.invokeAndWait(() -> percentField.setValue(25d));
        SwingUtilities.invokeAndWait(() -> valid[0] = filter.applyFilter(List.of(), built[0], true, true, settings, false));
        assertTrue(valid[0]);
        assertTrue(settings.isPercentMode());
        assertEquals(25d, settings.getPercent(), 1e-9);
    }

    private static JRadioButton radio(Container root, String text) {
        for (JRadioButton b : find(root, JRadioButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no radio " + text);
    }

    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
