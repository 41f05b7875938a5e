/*
 * Checks that a basket request message keeps its basket contracts through the queue payload: a
 * count followed by that many serialized contracts, separated by '#'. The parser must refuse
 * counts that do not fit what follows.
 */
package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.BasketContract.SecLeg;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

/** The basket request queue message: baskets written as queue text and read back, bad counts refused. */
class BasketReqMessageTest {

    /**
     * A one-leg basket on contract 8314 with the given quantity; id sets both the basket conid and
     * its name, so two baskets stay apart.
     */
    private static BasketContract basket(int id, double qty) {
        return new BasketContract(ContractID.valueOf(id), "BSK" + id, new Currency("USD"), null, true,
                new SecLeg[] { new SecLeg(ContractID.valueOf(8314), qty) });
    }

    /**
     * Wraps a payload in a header with sequence 3 and source refstore, so the tests work on
     * payload text alone.
     */
    private static BasketReqMessage read(String payload) throws ParseException {
        return (BasketReqMessage) QueueMessage.parse("BsktReq~~3~~refstore~~" + payload, null);
    }

    @Test
    void requestedBasketsSurviveTheQueueText() throws Exception {
        BasketReqMessage sent = new BasketReqMessage(3, new SourceSpec("refstore"), basket(900, 2), basket(901, 5));
        BasketReqMessage back = read(sent.payload());
        assertEquals(2, back.getContracts().size());
        // Comparing serialized forms checks the whole first basket without relying on
        // BasketContract equality.
        assertEquals(sent.getContracts().get(0).serialize(), back.getContracts().get(0).serialize());
        assertEquals(5.0, back.getContracts().get(1).getSecurityLeg(0).getQuantity());
        assertEquals(ContractID.valueOf(901), back.getContracts().get(1).getConid());
    }

    @Test
    void theCountMustFitTheContractsThatFollow() throws Exception {
        String one = basket(900, 2).serialize();
        // A zero count needs no further fields. Contracts past the count are ignored, while too
        // few contracts, a negative count or a contract that is not a basket each fail the parse.
        assertEquals(0, read("0").getContracts().size());
        assertEquals(1, read("1#" + one + "#" + one).getContracts().size(), "fields beyond the count are ignored");
        assertThrows(ParseException.class, () -> read("2#" + one));
        assertThrows(ParseException.class, () -> read("-1#" + one));
        assertThrows(ParseException.class, () -> read("1#STK|8314|IBM|USD|"), "not a basket");
    }
}
