/*
 * Checks the section history kept by the fundamentals manager. Each choice after the first becomes
 * the current state and pushes the one before onto the undo stack. Undo and redo move states
 * between the two stacks and notify the manager's listeners. A repeated choice records nothing, a
 * new choice empties the redo stack, and at most ten past states are kept.
 */
package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.NewsGroup;

/** The fundamentals view's back and forward history of chosen sections. */
class HistoryManagerTest {

    private static final NewsGroup SECTION = BaseFundamentalsSection.SECTION_GROUP;
    private static final BaseFundamentalsSection RATIOS = BaseFundamentalsSection.RATIOS;
    private static final BaseFundamentalsSection ESTIMATES = BaseFundamentalsSection.ESTIMATES;
    private static final BaseFundamentalsSection PEERS = BaseFundamentalsSection.PEERS;

    private final FundamentalsManager manager = new FundamentalsManager();
    private final HistoryManager history = manager.getHistory();
    private final List<Integer> events = new ArrayList<>();

    /**
     * Applies the sections one by one as the value of the section group, as a user would choose
     * them in turn.
     */
    private void choose(BaseFundamentalsSection... sections) {
        for (BaseFundamentalsSection s : sections) {
            history.applyValue(SECTION, s);
        }
    }

    @Test
    void undoAndRedoWalkBackAndForthThroughTheChosenSections() {
        choose(RATIOS, ESTIMATES, PEERS);
        // The listener is added after the choices, so only the events of the undo and redo below
        // are recorded.
        manager.addListener(new NewsListener() {
            @Override
            public void onEvent(NewsEvent event) {
                events.add(event.getType());
            }
        });
        history.undo();
        assertEquals(ESTIMATES, history.getRootType());
        assertEquals(List.of(SECTION.getEventKey()), events);
        history.undo();
        assertEquals(RATIOS, history.getRootType());
        assertFalse(history.canUndo());
        history.redo();
        assertEquals(ESTIMATES, history.getRootType());
        choose(RATIOS); // a new choice drops the way forward
        assertFalse(history.canRedo());
        // The undo stack lists past states oldest first, RATIOS then ESTIMATES; the current RATIOS
        // is not on it.
        assertEquals(List.of(RATIOS, ESTIMATES), List.copyOf(history.getUndoStack()).stream()
                .map(s -> s.getValue(SECTION)).toList());
    }

    @Test
    void repeatsAreNotRecordedAndOnlyTheLastTenAreKept() {
        choose(RATIOS, RATIOS);
        assertFalse(history.canUndo());
        BaseFundamentalsSection[] cycle = {ESTIMATES, PEERS, RATIOS};
        for (int i = 0; i < 12; i++) {
            choose(cycle[i % 3]);
        }
        history.markSaved(); // commits without a step back
        assertEquals(10, history.getUndoStack().size());
        // Thirteen choices were made, RATIOS and then the cycle twelve times, so twelve earlier
        // states exist. The oldest two drop out, and ten undos end on the third state, PEERS.
        for (int i = 0; i < 10; i++) {
            history.undo();
        }
        assertEquals(PEERS, history.getRootType()); // the 2nd choice: the two oldest steps are gone
        history.clear();
        assertFalse(history.canUndo());
        assertEquals(PEERS, history.getRootType()); // the current choice stays
    }

    @Test
    void undoUntilJumpsBackAndKeepsTheSkippedStepsForRedo() {
        choose(RATIOS, ESTIMATES, PEERS, BaseFundamentalsSection.SUPPLEMENT);
        SearchState target = history.getUndoStack().get(0); // RATIOS
        // Jumping back to the oldest state moves the three later ones onto the redo stack in one
        // step.
        history.undoUntil(target);
        assertEquals(RATIOS, history.getRootType());
        assertTrue(history.getUndoStack().isEmpty());
        assertEquals(Set.of(PEERS, ESTIMATES, BaseFundamentalsSection.SUPPLEMENT),
                history.getRedoStack().stream().map(s -> s.getValue(SECTION)).collect(Collectors.toSet()));
        SearchState peers = history.getRedoStack().stream().filter(s -> s.getValue(SECTION) == PEERS).findFirst().get();
        history.redoUntil(peers);
        assertEquals(PEERS, history.getRootType());
        assertTrue(history.canUndo());
    }
}
