/*
 * Sets up a row InternalButtonPanel with a counting buy action and checks how selectionChanged
 * enables its buttons. The buy button is enabled only for PRIMARY, and actions that are not buy
 * actions stay enabled. Selections queued in one event-thread turn are checked once, against the
 * latest, and a null selection disables the buy button. With the detectAllDisabled system property
 * set, the disabled listener is told once when a selection turns every button off.
 */
package trader.common.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pelbetec.HotkeyAction;
import pelbetec.selection.BuyActionBase;
import pelbetec.selection.SelectionGroup;
import trader.action.HotkeyButtonAction;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ConfigurableButton;

/** A button panel enables its buy buttons for the selections they apply to, the latest selection winning. */
class SelectionProcessorTest {

    /** A buy action that applies to selections made on the trading page, counting the checks. */
    private static final class Buy extends HotkeyAction implements BuyActionBase {
        final AtomicInteger checks = new AtomicInteger();

        Buy() {
            super("TestBuy", false);
        }

        /**
         * Counts each applicability check, so a test can see how many queued selections were
         * evaluated; only PRIMARY applies.
         */
        @Override
        public boolean isApplicable(SelectionGroup selection) {
            checks.incrementAndGet();
            return selection == SelectionGroup.PRIMARY;
        }
    }

    private final Buy buy = new Buy();
    private final AtomicInteger reported = new AtomicInteger();
    /**
     * Created inside panelWith on the event thread and used afterwards by select.
     */
    private InternalButtonPanel panel;

    @AfterEach
    void clearSwitch() {
        // Cleared after each test, so detection stays off unless a test turns it on.
        System.clearProperty("buttons.detectAllDisabled");
    }

    private List<HotkeyButtonAction> panelWith(HotkeyAction... actions) throws Exception {
        ArButton buttons = new ArButton();
        for (HotkeyAction action : actions) {
            buttons.add(new ConfigurableButton(action));
        }
        SwingUtilities.invokeAndWait(() -> {
            panel = new InternalButtonPanel("Test", null, false);
            panel.setButtons(buttons);
            panel.setDisabledListener(reported::incrementAndGet);
        });
        return panel.getActions();
    }

    /** Hands the selections to the panel on the event thread and waits until they are applied. */
    private void select(SelectionGroup... groups) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (SelectionGroup group : groups) {
                panel.selectionChanged(group);
            }
        });
        // This empty task runs after the selections, so work they deferred on the event thread is
        // done before the assertions.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void buyButtonsFollowTheLatestSelectionOthersStayEnabled() throws Exception {
        HotkeyAction other = new HotkeyAction("TestOther", false) { };
        List<HotkeyButtonAction> actions = panelWith(buy, other);
        select(SelectionGroup.PRIMARY);
        assertTrue(actions.get(0).isEnabled());

        // Reset so the count reflects only the next two queued selections.
        buy.checks.set(0);
        // Both selections are handed over in one event-thread task, and only NONE, the latest, is
        // checked.
        select(SelectionGroup.PRIMARY, SelectionGroup.NONE);
        assertEquals(1, buy.checks.get(), "only the latest of the queued selections is applied");
        assertFalse(actions.get(0).isEnabled());
        assertTrue(actions.get(1).isEnabled(), "an action that neither buys nor sells");

        select(SelectionGroup.PRIMARY);
        select((SelectionGroup) null);
        assertFalse(actions.get(0).isEnabled(), "no selection disables the buy button");
        assertTrue(actions.get(1).isEnabled());
        assertEquals(0, reported.get(), "detection is off");
    }

    @Test
    void aSelectionThatDisablesEveryButtonIsReportedWhenDetectionIsOn() throws Exception {
        System.setProperty("buttons.detectAllDisabled", "true");
        // The panel holds only the buy button, so disabling it disables every button.
        panelWith(buy);
        select(SelectionGroup.PRIMARY);
        // Going from PRIMARY, where the buy button was enabled, to NONE turns everything off and
        // reports once.
        select(SelectionGroup.NONE);
        assertEquals(1, reported.get());
        // A second NONE finds nothing enabled before, so there is no new report.
        select(SelectionGroup.NONE);
        assertEquals(1, reported.get(), "not again while nothing was enabled before");
    }
}
