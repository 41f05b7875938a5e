package lannovio.level2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jcolumn.LayoutKeys;

/** Editing the price level colors of a depth layout in its panel. */
class Level2ColorEditorTest {

    private static void collect(Container container, List<Level2ColorEditor> editors) {
        for (Component c : container.getComponents()) {
            if (c instanceof Level2ColorEditor) {
                editors.add((Level2ColorEditor) c);
            } else if (c instanceof Container) {
                collect((Container) c, editors);
            }
        }
    }

    private static List<Level2ColorEditor> editors(Level2Panel panel) {
        List<Level2ColorEditor> editors = new ArrayList<>();
        collect(panel, editors);
        return editors;
    }

    /** The rows switch the package's state key as they are built; later tests start without it. */
    @AfterEach
    void clearStateKey() {
        Level2Layout.setStateKey(null);
    }

    @Test
    void editedLevelColorsAreSavedToTheLayoutAndUndoneByReset() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Level2Layout layout = new Level2Layout("depth");
            layout.setLayoutType(LayoutKeys.PRIMARY_DEPTH);
            layout.ensureDefaults();
            Level2Panel panel = new Level2Panel(layout);
            assertEquals(3, editors(panel).size());

            Level2ColorEditor first = editors(panel).get(0);
            first.setBackgroundColor(Color.RED);
            first.setForegroundColor(Color.GREEN);
            panel.onOK();
            assertEquals(Color.RED, layout.getPriceColorLevelList().get(0).getBgColor());
            assertEquals(Color.GREEN, layout.getPriceColorLevelList().get(0).getFgColor());
            assertEquals(3, layout.getPriceColorLevelList().size());

            Level2ColorEditor second = editors(panel).get(1);
            Color saved = second.getBackgroundColor();
            second.setBackgroundColor(Color.ORANGE);
            assertEquals(saved, layout.getPriceColorLevelList().get(1).getBgColor());
            second.reset();
            assertEquals(saved, second.getBackgroundColor());
        });
    }
}
