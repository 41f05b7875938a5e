/*
 * Round-trips an OptionQuote through toSerialString and parse and checks that ask and close come
 * back. It also checks that DataKey equality follows the contract id: a key equals itself but not
 * a key built on another id.
 */
package com.ib.nia.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** Volatility model data: quotes written and read back whole, keys told apart by their contract. */
class ModelDataSerialTest {

    @Test
    void quoteKeepsItsCloseWhenReadBack() throws Exception {
        OptionQuote quote = new OptionQuote();
        // Bid is set here, but only ask and close are compared after the round trip.
        quote.setBid(1.5);
        quote.setAsk(2.0);
        quote.setClose(1.75);
        OptionQuote back = OptionQuote.parse(quote.toSerialString());
        assertEquals(2.0, back.getAsk());
        assertEquals(1.75, back.getClose());
    }

    @Test
    void keysOfOtherContractsDiffer() {
        DataKey key = new DataKey(new ContractID(11));
        assertEquals(key, key);
        assertNotEquals(key, new DataKey(new ContractID(12)));
    }
}
