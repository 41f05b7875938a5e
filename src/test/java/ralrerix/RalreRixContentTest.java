/*
 * Covers RalreRixContent from several sides: building it from a RalreRixConfig filled from the
 * session's user settings, converting an old saved flag in afterLoad, having RalreRixManager
 * activate one content per window, and letting RalreRixScenarioPanel check boxes change scenarios
 * through a RalreRixModel. The tests that create Swing components run them on the event thread
 * through invokeAndWait.
 */
package ralrerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import com.ib.chart.pricescan.ClosePriceScenario;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.tab.ActivatableContainer;

/** The saved P&L window: settings become its scenarios, old saves are converted, the manager runs it, the check boxes change it. */
class RalreRixContentTest {

    @Test
    void newWindowTakesTheScenariosOfTheSavedSettingsAndOldFlagsAreConverted() throws Exception {
        ClientContext session = ClientContext.instance();
        // The session-wide setting is switched on so that config.afterLoad picks up VOL_DOWN, and
        // it is switched back in finally so later tests see the default.
        session.getUserSettings().getRalreRixSettings().setShowVolDown(true);
        try {
            RalreRixConfig config = new RalreRixConfig();
            config.afterLoad(session, null);
            config.setPriceScanType(PriceScanDisplayType.PERCENT);
            RalreRixContent content = new RalreRixContent().loadFrom(config);
            // BASE is shown although no setting asked for it, so it is expected to be on by
            // default.
            assertTrue(content.isScenarioShown(ClosePriceScenario.BASE));
            assertTrue(content.isScenarioShown(ClosePriceScenario.VOL_DOWN));
            assertFalse(content.isScenarioShown(ClosePriceScenario.VOL_UP));
            assertEquals(config.getPriceScanType(), content.getPriceScanType());
            content.setScenarioShown(ClosePriceScenario.T_DOWN, true);
            // Showing T_DOWN in the content leaves the config unchanged, so loadFrom copied the
            // scenarios rather than sharing them.
            assertFalse(config.isScenarioShown(ClosePriceScenario.T_DOWN), "the window has its own copy");
        } finally {
            session.getUserSettings().getRalreRixSettings().setShowVolDown(false);
        }

        RalreRixContent saved = new RalreRixContent();
        // Reflection sets the private m_showVolup field the way an older save would hold it;
        // afterLoad must turn that into VOL_UP plus BASE and raise the version to 2.
        java.lang.reflect.Field volUp = RalreRixContent.class.getDeclaredField("m_showVolup");
        volUp.setAccessible(true);
        volUp.setBoolean(saved, true);
        saved.afterLoad();
        assertTrue(saved.isScenarioShown(ClosePriceScenario.BASE));
        assertTrue(saved.isScenarioShown(ClosePriceScenario.VOL_UP));
        assertEquals(2, saved.getVersion());
    }

    @Test
    void managerRunsTheContentOfEachWindow() throws Exception {
        SwingUtilities.invokeAndWait(this::runManager);
    }

    private void runManager() {
        RalreRixManager manager = new RalreRixManager();
        ActivatableContainer window = new ActivatableContainer(false);
        RalreRixContent first = new RalreRixContent(), second = new RalreRixContent();
        manager.activate(window, first);
        // A second activation on the same window replaces the first content, which becomes
        // inactive.
        manager.activate(window, second);
        assertSame(second, manager.getContent(window));
        assertTrue(first.isInactive());
        assertFalse(second.isInactive());
        // Deactivating the window makes its content inactive and removes the window from the
        // manager.
        manager.deactivate(window);
        assertTrue(second.isInactive());
        assertNull(manager.getContent(window));
        // Disposing the window releases the Swing resources the test created.
        window.dispose();
    }

    @Test
    void tickingAScenarioShowsItUnlessTheContractDoesNotSupportIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RalreRixContent content = new RalreRixContent();
            RalreRixModel model = new RalreRixModel(content);
            // T_DOWN is marked unsupported before the panel is built, so its box starts disabled.
            model.setSupported(ClosePriceScenario.T_DOWN, false);
            RalreRixScenarioPanel panel = new RalreRixScenarioPanel(model, List.of(ClosePriceScenario.VOL_UP, ClosePriceScenario.T_DOWN));
            // Components follow the order of the scenario list: index 0 is VOL_UP and index 1 is
            // T_DOWN.
            JCheckBox volUp = MissingContractDetailsColumn.getCheckBox((MissingContractDetailsColumn) panel.getComponent(0));
            JCheckBox tDown = MissingContractDetailsColumn.getCheckBox((MissingContractDetailsColumn) panel.getComponent(1));
            // doClick goes through the box's listeners, so the tick reaches the content through
            // the model.
            volUp.doClick();
            assertTrue(content.isScenarioShown(ClosePriceScenario.VOL_UP));
            assertFalse(tDown.isEnabled());
            // setSelected on the disabled box does not show T_DOWN in the content.
            tDown.setSelected(true);
            assertFalse(content.isScenarioShown(ClosePriceScenario.T_DOWN));
            // A change made on the model is reflected back onto the box.
            model.setScenarioShown(ClosePriceScenario.VOL_UP, false);
            assertFalse(volUp.isSelected(), "a change elsewhere unticks the box");
        });
    }
}
