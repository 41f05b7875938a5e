package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** The model strikes of a contract written as queue text and read back sorted and without repeats. */
class ModelStrikesMessageTest {

    @Test
    void strikesReadBackSortedWithoutRepeatsAndWriteTheSameText() {
        ModelStrikesMessage msg = ModelStrikesMessage.parse("8314#MODEL#4#110.0#95.5#110.0#100.0#", 3, new SourceSpec("s"));

        assertEquals(ContractID.valueOf(8314), msg.getContractId());
        assertEquals("MODEL", msg.getLabel());
        assertEquals(List.of(95.5, 100.0, 110.0), List.copyOf(msg.getStrikes()));
        assertEquals("8314#MODEL#3#95.5#100.0#110.0#", msg.payload());
        assertEquals(msg.payload(), ModelStrikesMessage.parse(msg.payload(), 4, null).payload());
    }

    @Test
    void aZeroCountGivesNoStrikes() {
        ModelStrikesMessage msg = ModelStrikesMessage.parse("8314#MODEL#0#", 3, null);
        assertEquals(0, msg.getStrikes().size());
        assertEquals("8314#MODEL#0#", msg.payload());
    }
}
