package feature.optionseries.trader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.optionseries.OptionSeriesHelpers.ColorStrikeScheme;
import feature.optionseries.OptionSeriesHelpers.ColorStrikeStdStep;

/** The colour strike settings page: shows the saved scheme, step and switch, and saves the user's picks. */
class ColorStrikeSettingsPanelTest {

    /** The first component of the type under the container whose test holds. */
    private static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void loadShowsTheSavedSettingsAndSaveStoresTheUsersPicks() throws Exception {
        OptionSeriesTraderConfig config = new OptionSeriesTraderConfig();
        config.setScheme(ColorStrikeScheme.FALL);
        config.setStep(ColorStrikeStdStep.HALF_STD);
        config.setCheckBoxSelected(true);

        SwingUtilities.invokeAndWait(() -> {
            ColorStrikeSettingsPanel panel = new ColorStrikeSettingsPanel(config);
            JComboBox<?> scheme = find(panel, JComboBox.class, b -> b.getItemAt(0) instanceof ColorStrikeScheme);
            JComboBox<?> step = find(panel, JComboBox.class, b -> b.getItemAt(0) instanceof ColorStrikeStdStep);
            JCheckBox check = find(panel, JCheckBox.class, b -> true);

            panel.load(null);
            assertEquals(ColorStrikeScheme.FALL, scheme.getSelectedItem());
            assertEquals(ColorStrikeStdStep.HALF_STD, step.getSelectedItem());
            assertTrue(check.isSelected());

            scheme.setSelectedItem(ColorStrikeScheme.GRAYSCALE);
            step.setSelectedItem(ColorStrikeStdStep.ONE_STD);
            check.setSelected(false);
            try {
                panel.save(null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        assertEquals(ColorStrikeScheme.GRAYSCALE, config.getScheme());
        assertEquals(ColorStrikeStdStep.ONE_STD, config.getStep());
        assertFalse(config.isCheckBoxSelected());
    }
}
