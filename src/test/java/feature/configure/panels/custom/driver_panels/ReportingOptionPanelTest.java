package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import trader.common.tag.Tags;

/** A reporting page's two-choice radio group: button order per type, border, and the pending-change callback. */
class ReportingOptionPanelTest {

    @Test
    void orderTimeTypesListTheirOwnChoiceFirst() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportingOptionPanel mot = ReportingOptionPanel.ofMot(true, ReportingConfigType.MOT);
            assertEquals(Tags.REPORTING_A_RADIO_LABEL.getText(), mot.firstRadio.getText());
            assertEquals(Tags.REPORTING_A_DEFAULT.getLabel(), mot.secondRadio.getText());
            assertNotNull(mot.getBorder(), "option true keeps the titled border");
            mot.applyBorder(false, null);
            assertNull(mot.getBorder());

            ReportingOptionPanel solicited = ReportingOptionPanel.ofSolicited(false);
            assertEquals(ReportingConfigType.SOLICITED, solicited.getConfigType());
            assertEquals(solicited.getDefaultTag().getLabel(), solicited.firstRadio.getText(), "other types put the default first");
            assertNull(solicited.getBorder());
        });
    }

    @Test
    void choosingAButtonMarksPendingAndRunsTheCallback() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportingOptionPanel panel = ReportingOptionPanel.ofMot(true, ReportingConfigType.MOT);
            panel.firstRadio.doClick();
            assertFalse(panel.isPending(), "without a callback a click changes nothing");

            AtomicInteger calls = new AtomicInteger();
            boolean[] pendingSeen = new boolean[1];
            panel.setOnSelect(() -> { calls.incrementAndGet(); pendingSeen[0] = panel.isPending(); });
            assertFalse(panel.isPending());
            panel.secondRadio.doClick();
            assertTrue(panel.secondRadio.isSelected());
            assertFalse(panel.firstRadio.isSelected(), "the buttons exclude each other");
            assertEquals(1, calls.get());
            assertTrue(pendingSeen[0], "the flag is set before the callback runs");

            panel.setOnSelect(() -> { });
            assertFalse(panel.isPending(), "a new callback resets the pending state");
        });
    }
}
