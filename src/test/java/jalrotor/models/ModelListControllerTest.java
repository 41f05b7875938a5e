package jalrotor.models;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The models dialog's listener guard: one list or button reaction at a time, others dropped. */
class ModelListControllerTest {

    private final List<Integer> seen = new ArrayList<>();

    @Test
    void selectionRaisedDuringAReactionIsDropped() {
        JList<String> list = new JList<>(new String[] { "a", "b", "c" });
        new ModelListController(null).addSelectionListener(list, e -> {
            seen.add(list.getSelectedIndex());
            list.setSelectedIndex(2);
        });
        list.setSelectedIndex(0);
        list.setSelectedIndex(1);
        assertEquals(List.of(0, 1), seen);
    }

    @Test
    void withAViewTheGuardClearsOnlyAfterQueuedEvents() throws Exception {
        JButton button = new JButton();
        new ModelListController(new EventTypeMapping() { }).addButtonListener(button, e -> seen.add(0));
        SwingUtilities.invokeAndWait(() -> { button.doClick(0); button.doClick(0); });
        SwingUtilities.invokeAndWait(() -> button.doClick(0));
        assertEquals(2, seen.size());
    }

    @Test
    void failedReactionIsRethrownAndClearsTheGuard() {
        JButton button = new JButton();
        new ModelListController(null).addButtonListener(button, e -> {
            if (seen.add(0) && seen.size() == 1) throw new IllegalStateException();
        });
        assertTrue(assertThrows(RuntimeException.class, () -> button.doClick(0)).getCause() instanceof IllegalStateException);
        button.doClick(0);
        assertEquals(2, seen.size());
    }
}
