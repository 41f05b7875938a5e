/*
 * Runs the notes handler through the whole attribute list: evaluate answers whether every rule
 * matches, filter returns the rules that do not, and applyAll copies each rule's value. The helper
 * fixes the exchange so notes are the only field two presets differ in.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;

/** Order presets compared and copied through the full rule list: the preset's notes count as a difference and are carried over. */
class NotesAttribHandlerTest {

    private static OrderDefault preset(String notes) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setExchange("SMART");
        d.setNotes(notes);
        return d;
    }

    @Test
    void presetsThatDifferOnlyByNotesAreFlaggedAndCopyingCarriesTheNotes() {
        ProtectedItemList all = OrderAttributeSets.allAttributeList();
        OrderDefault target = preset("old note");
        OrderDefault source = preset("call before noon");

        assertTrue(all.evaluate(source, preset("call before noon"), false));
        assertFalse(all.evaluate(source, target, false));
        ProtectedItemList differing = all.filter(source, target);
        assertEquals(1, differing.size());
        assertTrue(differing.get(0) instanceof NotesAttribHandler);

        all.applyAll(source, target);
        assertEquals("call before noon", target.getNotes());
        assertTrue(all.evaluate(source, target, false));
    }

    @Test
    void aSwitchedOffPresetIgnoresItsNotes() {
        // Picks the notes rule as the single rule filter returns for presets that differ only in
        // their notes.
        OrderRule notes = OrderAttributeSets.allAttributeList().filter(preset("a"), preset("b")).get(0);
        assertFalse(notes.matches(preset("a"), preset("b")));
        OrderDefault off = preset("a");
        off.setActive(false);
        // matches goes by the first argument: a switched-off first preset counts as a match
        // whatever the notes, and resolve then returns 1.
        assertTrue(notes.matches(off, preset("b")));
        assertEquals(1, notes.resolve(off, preset("b"), preset("c")));
    }
}
