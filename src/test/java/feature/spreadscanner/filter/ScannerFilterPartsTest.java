package feature.spreadscanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.spreadscanner.filter.ProbBasisFilterPanel.ProbBasisFilterType;

/** The spread scanner's filter editing: the probability basis choice, the OK of the filter dialog and window clean-up. */
class ScannerFilterPartsTest {

    @Test
    void choosingAnotherBasisTellsTheListenersOnce() throws Exception {
        List<ProbBasisFilterType> told = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ProbBasisFilterPanel panel = new ProbBasisFilterPanel(null);
            panel.addListener(told::add);
            JRadioButton historical = (JRadioButton) panel.getComponent(2);
            historical.doClick();
            historical.doClick();
            assertEquals(ProbBasisFilterType.HISTORICAL, panel.getSelected());
            panel.setSelected(ProbBasisFilterType.MARKET_IMPLIED);
            assertTrue(((JRadioButton) panel.getComponent(1)).isSelected());
        });
        assertEquals(List.of(ProbBasisFilterType.HISTORICAL, ProbBasisFilterType.MARKET_IMPLIED), told);
    }

    @Test
    void okClosesTheDialogAndThenAppliesTheFilter() throws Exception {
        CountDownLatch applied = new CountDownLatch(1);
        FilterDialog[] dialog = new FilterDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new FilterDialog(null, "Filter", new JLabel("editor"), applied::countDown);
            dialog[0].getRootPane().getDefaultButton().doClick();
            assertEquals(1, applied.getCount(), "the filter is applied after the click");
        });
        assertTrue(applied.await(5, TimeUnit.SECONDS));
        assertFalse(dialog[0].isDisplayable());
    }

    @Test
    void destroyingAWindowRunsItsCleanUpOnce() {
        AtomicInteger runs = new AtomicInteger();
        Frame frame = new Frame();
        frame.addNotify();
        ScannerWindow window = new ScannerWindow(null, frame);
        window.addDestroyTask(runs::incrementAndGet);
        window.destroy();
        window.destroy();
        assertEquals(1, runs.get());
        assertFalse(frame.isDisplayable());
    }
}
