package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.service.ContractIdService;

/** A subscription request for a group of contracts, written as queue text and read back. */
class ConidGroupMessageTest {

    @Test
    void aGroupReadsBackInOrderWithItsSnapshotFlagAndSubscriber() throws Exception {
        LinkedHashSet<ContractID> ids = new LinkedHashSet<>(Arrays.asList(ContractID.valueOf(30), ContractID.valueOf(10)));
        ContractIdService sub = new ContractIdService(ContractID.valueOf(8314));
        ConidGroupMessage msg = new ConidGroupMessage(4, new SourceSpec("s"), ids, sub, true);

        ConidGroupMessage back = ConidGroupMessage.parse(msg.payload(), 4, new SourceSpec("s"));
        assertNull(back.getContractId());
        assertEquals(List.of(ContractID.valueOf(30), ContractID.valueOf(10)), List.copyOf(back.getContractSet()));
        assertTrue(back.isSnapshot());
        assertEquals(sub.serialize(), back.getService().serialize());
        assertEquals(MsgName.ConidGrp, back.name());
    }

    @Test
    void aSingleOrRepeatedIdReadsBackAsASingleContractRequest() throws Exception {
        ContractIdService sub = new ContractIdService(ContractID.valueOf(1));
        ConidGroupMessage one = new ConidGroupMessage(5, null, ContractID.valueOf(77), sub, false);
        assertEquals("77#false#" + sub.serialize(), one.payload());

        ConidGroupMessage back = ConidGroupMessage.parse("77@77#TRUE#" + sub.serialize(), 5, null);
        assertEquals(ContractID.valueOf(77), back.getContractId());
        assertNull(back.getContractSet());
        assertTrue(back.isSnapshot());
        assertFalse(ConidGroupMessage.parse("77#yes#" + sub.serialize(), 6, null).isSnapshot());
    }
}
