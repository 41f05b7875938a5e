/*
 * Checks that a TriStatePanel's include and exclude boxes hold a single state between them. User
 * clicks switch the state between include, exclude and none and notify change listeners, while
 * setState from code changes the state without notifying anyone. JUnit makes a new instance for
 * each test, so each test starts with a fresh panel and an empty list of heard states.
 */
package scanner.filter.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import scanner.filter.ui.TriStateCheckBoxPanel.TriState;

/** A scanner filter row's include/exclude boxes: one state, kept exclusive, each click told. */
class TriStatePanelTest {

    private final TriStatePanel panel = new TriStatePanel();
    private final List<TriState> heard = new ArrayList<>();

    @Test
    void clickingOneBoxClearsTheOtherAndTellsListeners() {
        // The listener reads the panel state at each notification, so heard records the sequence
        // of states the clicks produced.
        panel.addChangeListener(e -> heard.add(panel.getState()));
        panel.getIncludeBox().doClick(0);
        panel.getExcludeBox().doClick(0);
        assertFalse(panel.getIncludeBox().isSelected());
        panel.getIncludeBox().doClick(0);
        assertFalse(panel.getExcludeBox().isSelected());
        // Clicking include while it is already selected clears it, which is why the fourth state
        // heard is NONE.
        panel.getIncludeBox().doClick(0);
        assertEquals(List.of(TriState.INCLUDE, TriState.EXCLUDE, TriState.INCLUDE, TriState.NONE), heard);
        // After destroy, a click no longer reaches the listener added above, so the count stays at
        // 4.
        panel.destroy();
        panel.getIncludeBox().doClick(0);
        assertEquals(4, heard.size(), "not told after destroy");
    }

    @Test
    void stateSetInCodeIsSilentAndIncludeWinsOverExclude() {
        panel.addChangeListener(e -> heard.add(null));
        panel.setState(TriState.EXCLUDE);
        // The later INCLUDE replaces EXCLUDE, and the panel reports only that one state.
        panel.setState(TriState.INCLUDE);
        assertEquals(TriState.INCLUDE, panel.getState());
        panel.setState(TriState.NONE);
        assertEquals(TriState.NONE, panel.getState());
        // None of the three setState calls reached the listener.
        assertEquals(List.of(), heard);
    }
}
