/*
 * Exercises two single-character attributes, ElectronicBlotterTicket and SettlementTypeAttribute,
 * through text entry, display, value comparison, and journal writing and reading. updateFromText
 * returns whether the stored value changed, and formatValue gives null while the attribute is
 * unset. readFrom adds a new attribute to the given Attributes and leaves the reader unchanged.
 * SettlementTypeAttribute is the case with no journal tag, where writing and reading both do
 * nothing.
 */
package norrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jfix.FixMessageBase;
import norrivio.attribs.ElectronicBlotterTicket;
import norrivio.attribs.blotter.SettlementTypeAttribute;
import trader.common.ValidationException;

/** Single-character order attributes: the text typed for them, the text shown, and the journal round trip. */
class CharacterAttributeTest {

    @Test
    void typedTextKeepsItsFirstCharacterAndReportsOnlyRealChanges() throws ValidationException {
        ElectronicBlotterTicket ticket = new ElectronicBlotterTicket();
        assertTrue(ticket.isUnset());
        assertNull(ticket.formatValue(null, null));
        // Leading blanks are dropped and only the first remaining character is kept, so " AB"
        // stores 'A' and reports a change.
        assertTrue(ticket.updateFromText(" AB", null, null));
        assertEquals('A', ticket.getValue());
        assertEquals("A", ticket.formatValue(null, null));
        // Typing the character already held returns false.
        assertFalse(ticket.updateFromText("A", null, null));
        // Text made only of blanks unsets the value, and going from set to unset counts as a
        // change.
        assertTrue(ticket.updateFromText("   ", null, null)); // a cleared field
        assertTrue(ticket.isUnset());
        ElectronicBlotterTicket other = new ElectronicBlotterTicket();
        assertTrue(ticket.sameValueAs(other)); // both unset
        // ZERO is a set value, so an unset attribute and one holding ZERO differ.
        other.setValue(ElectronicBlotterTicket.ZERO);
        assertFalse(ticket.sameValueAs(other));
    }

    @Test
    void aJournaledValueIsWrittenAndReadBackAsItsOwnAttribute() throws Exception {
        ElectronicBlotterTicket ticket = new ElectronicBlotterTicket();
        ticket.setValue('0');
        StringBuffer journal = new StringBuffer();
        ticket.appendTo(null, journal);
        // The journal entry is tag 8161, an equals sign, the character and the FIX separator.
        assertEquals("8161=0" + FixMessageBase.SEPARATOR, journal.toString());

        Attributes attribs = new Attributes();
        ElectronicBlotterTicket reader = new ElectronicBlotterTicket();
        // Empty journal text adds no attribute.
        reader.readFrom(null, attribs, "");
        assertFalse(attribs.contains(ElectronicBlotterTicket.class));
        reader.readFrom(null, attribs, "0");
        ElectronicBlotterTicket read = attribs.get(ElectronicBlotterTicket.class);
        // The read value is stored on a new instance, and the reader itself stays unset, as the
        // last check confirms.
        assertNotSame(reader, read);
        assertEquals('0', read.getValue());
        assertTrue(reader.isUnset());
    }

    @Test
    void anAttributeWithoutJournalPositionWritesAndReadsNothing() throws Exception {
        SettlementTypeAttribute settlement = new SettlementTypeAttribute();
        settlement.setValue('C');
        StringBuffer journal = new StringBuffer();
        settlement.appendTo(null, journal);
        // Nothing is written because this attribute has no journal tag. In the same way, reading
        // "C" adds no attribute.
        assertEquals("", journal.toString());
        Attributes attribs = new Attributes();
        settlement.readFrom(null, attribs, "C");
        assertFalse(attribs.contains(SettlementTypeAttribute.class));
    }
}
