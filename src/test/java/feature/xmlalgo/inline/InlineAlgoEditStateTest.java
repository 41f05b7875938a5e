/*
 * Checks that the edit state of the inline algo feature starts inactive, and that calling
 * initialize again ends an active edit and tells the listeners so.
 */
package feature.xmlalgo.inline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.inline.EditState;

/** The inline algo editor under an order row opens not editing, and setting it up again ends any edit. */
class InlineAlgoEditStateTest {

    @Test
    void editorStartsIdleAndReinitialisingEndsTheEdit() {
        InlineAlgoFeature feature = new InlineAlgoFeature();
        // The feature is initialized before its edit state is read.
        feature.initialize();
        EditState state = feature.getEditState();
        assertTrue(state instanceof InlineAlgoEditState);
        assertFalse(state.isActive(), "a new editor is not editing");

        List<Boolean> heard = new ArrayList<>();
        // The listener receives the new active flag on every change.
        state.addListener((s, active) -> heard.add(active));
        state.setActive(true);
        // Re-initializing while active turns the edit off and fires a second notification,
        // carrying false.
        state.initialize();
        assertFalse(state.isActive());
        assertEquals(List.of(true, false), heard, "listeners hear the edit start and end");
    }
}
