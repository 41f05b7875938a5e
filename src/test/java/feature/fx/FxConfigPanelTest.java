package feature.fx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The FX trader's settings page: shows the config, writes the user's changes back and puts the defaults back on reset. */
class FxConfigPanelTest {

    private static <T extends Component> List<T> find(Container root, Class<T> type) {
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

    @Test
    void theEditedSizeAndNumeratorSettingAreSavedAndResetShowsTheDefaults() throws Exception {
        FxConfig config = new FxConfig();
        config.setGridSize(4, 5);
        int[] changes = {0};
        config.addListener(() -> changes[0]++);
        SwingUtilities.invokeAndWait(() -> {
            FxConfigPage page = new FxConfigPage(config);
            Container panel = (Container) page.getComponent();
            page.load();
            List<JSpinner> spinners = find(panel, JSpinner.class);
            assertEquals(4, spinners.get(0).getValue());
            assertEquals(5, spinners.get(1).getValue());

            spinners.get(0).setValue(6);
            List<JCheckBox> boxes = find(panel, JCheckBox.class);
            boxes.get(boxes.size() - 1).setSelected(true); // the numerator box follows the page options
            try {
                page.save();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertEquals(6, config.getRowCount());
            assertEquals(5, config.getColumnCount());
            assertTrue(config.isAllowNumeratorSizes());
            assertEquals(2, changes[0], "one change for the numerator setting, one for the size");

            page.reset();
            assertEquals(FxConfig.DEFAULT_ROWS, spinners.get(0).getValue());
            assertEquals(6, config.getRowCount(), "reset only changes what is shown");
            page.destroy();
        });
    }
}
