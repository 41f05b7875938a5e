package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A recorded menu records the items added to it later and passes over parts that are no menu items. */
class HotkeyMenuAddedListenerTest {

    @Test
    void aSeparatorAddedToARecordedMenuIsPassedOver() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = new JMenuBar();
            JMenu view = new JMenu("View");
            bar.add(view);
            ExecutionRecord.record(bar, null);

            view.getPopupMenu().add(new JSeparator());
            view.addSeparator();
            JMenuItem chart = new JMenuItem("Chart");
            view.add(chart);
            assertEquals("View > Chart", ExecutionRecord.pathOf(chart));
        });
    }
}
