package jalrotor.trades;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The day combo's list draws a range item inside its row panel, marking the selected one. */
class DayComboRendererTest {

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Test
    void aRangeItemIsDrawnInThePanelAndMarkedWhenSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DaySelectorCombo<PricingLoader> combo = new DaySelectorCombo<>(new PricingLoader());
            ListCellRenderer renderer = combo.getRenderer();
            AlgoHintState lastFive = new AlgoHintState("Last 5 days", 5);
            JList list = new JList();

            Component plain = renderer.getListCellRendererComponent(list, lastFive, 0, false, false);
            assertTrue(Arrays.asList(((Container) plain).getComponents()).contains(lastFive));
            assertNotEquals(Color.DARK_GRAY, plain.getBackground());

            Component selected = renderer.getListCellRendererComponent(list, lastFive, 0, true, false);
            assertEquals(Color.DARK_GRAY, selected.getBackground());

            Component other = renderer.getListCellRendererComponent(list, "text", 1, true, false);
            assertEquals(0, ((Container) other).getComponentCount(), "the shared panel is emptied for each cell");
        });
    }
}
