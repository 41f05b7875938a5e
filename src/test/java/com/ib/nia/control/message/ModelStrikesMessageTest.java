/*
 * Checks the exact queue text of a model strikes message, and that parsing that text gives back
 * the same contract and strikes.
 */
package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** Model strikes written to the control queue and read back from it. */
class ModelStrikesMessageTest {

    @Test
    void strikesAreWrittenUnderTheirOwnNameAndReadBack() throws Exception {
        ModelStrikesMessage msg = new ModelStrikesMessage(7, new SourceSpec("refstore"), ContractID.valueOf(8314), "MODEL",
                new HashSet<>(Arrays.asList(2.0, 1.5)));
        String text = QueueMessage.serializeMsg(msg);
        // The payload holds the contract, the label, the number of strikes and then the strikes,
        // each field ending in '#', with the "^^" end token and a newline after it.
        assertEquals("ModelStrikes~~7~~refstore~~8314#MODEL#2#1.5#2.0#^^\n", text);

        ModelStrikesMessage read = (ModelStrikesMessage) QueueMessage.parse(text, null);
        assertEquals(ContractID.valueOf(8314), read.getContractId());
        assertEquals(msg.getStrikes(), read.getStrikes());
    }
}
