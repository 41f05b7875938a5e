/*
 * Checks a two-sided switch built on the event thread. Clicking the unselected side runs that
 * side's action once and moves the caption to that side's text. The hidden variant starts
 * disabled, with its first side invisible.
 */
package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The static/dynamic switch of the rebalance window: each side runs its own action once. */
class ToggleStateButtonTest {

    @Test
    void clickingEachSideRunsItsActionAndMovesTheCaption() throws Exception {
        List<String> runs = new ArrayList<>();
        // The components are built and clicked inside invokeAndWait so all of it runs on the event
        // thread. An assertion failing inside the lambda comes out of invokeAndWait as an
        // exception and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            // Created with false, the switch starts on its first side. The recorded order below
            // shows that the second button runs the second action and the first button runs the
            // first action.
            ToggleStateButton toggle = ToggleStateButton.create(false, () -> runs.add("positive"), () -> runs.add("negative"));
            String firstCaption = toggle.firstButton().getText();
            assertEquals(firstCaption, toggle.getCaption());
            toggle.secondButton().doClick();
            // This repeat click lands on the side that is already selected, so the list must still
            // hold one entry.
            toggle.secondButton().doClick();
            assertEquals(List.of("negative"), runs, "a second click on the selected side runs nothing");
            toggle.firstButton().doClick();
            assertEquals(List.of("negative", "positive"), runs);
            // Selecting in code, with no click, moves the caption to the second button's text.
            toggle.setSelected(true);
            assertEquals(toggle.secondButton().getText(), toggle.getCaption());
        });
    }

    @Test
    void theHiddenSwitchIsDisabledAndShowsItsDefaultSide() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ToggleStateButton toggle = ToggleStateButton.createHidden();
            assertFalse(toggle.isEnabled());
            assertFalse(toggle.firstButton().isVisible());
            assertEquals(toggle.secondButton().getText(), toggle.getCaption(), "shown on its default side");
            // Disabling through updateEnabled also disables the visible second button, not only
            // the hidden first one.
            toggle.updateEnabled(false, false);
            assertFalse(toggle.secondButton().isEnabled());
        });
    }
}
