package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;
import jclient.ClientContext;

/** The order time reporting page: committing it stores each shown choice in the reporting settings. */
class ReportingConfigPanelTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); session.setEnabled("reportingSOLICITED", true); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static int optionPanels(Container c) {
        int n = 0;
        for (Component child : c.getComponents()) {
            n += child instanceof ReportingOptionPanel ? 1 : child instanceof Container ? optionPanels((Container) child) : 0;
        }
        return n;
    }

    private static ReportingDefaultPanel solicited(Container c) {
        for (Component child : c.getComponents()) {
            ReportingDefaultPanel found = child instanceof ReportingDefaultPanel ? (ReportingDefaultPanel) child
                    : child instanceof Container ? solicited((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void committingThePageStoresTheSolicitedChoice() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportingConfigPanel page = new ReportingConfigPanel();
            ReportingDefaultPanel choice = solicited(page);
            assertNotNull(choice, "the solicited choice is always offered");

            choice.secondRadio.setSelected(true);
            assertDoesNotThrow(() -> page.commit(false));
            assertEquals(ReportingDefault.DO_NOT_DEFAULT, ReportingSettings.getInstance().getReportingDefault());

            choice.firstRadio.setSelected(true);
            assertDoesNotThrow(() -> page.commit(false));
            assertEquals(ReportingDefault.DEFAULT_TO_NOW, ReportingSettings.getInstance().getReportingDefault());
        });
    }

    @Test
    void onlyTypesOfferedToTheLoginAndSwitchedOnAreShown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, optionPanels(new ReportingConfigPanel()), "solicited only");
            session.setEnabled("reportingMOT", true);
            session.setEnabled("reportingFA_MOT", true);
            assertEquals(2, optionPanels(new ReportingConfigPanel()), "advisor choices stay hidden from others");
            session.setEnabled("reportingSOLICITED", false);
            assertEquals(1, optionPanels(new ReportingConfigPanel()));
        });
    }
}
