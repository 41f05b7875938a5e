/*
 * Round-trips each kind of service subscriber through serialize and Subscriber.deserialize and
 * checks that the right subclass comes back with its parts. The text starts with the id, then @
 * and a type tag, followed by ,true only for an active subscriber. deserialize picks the class
 * from the tag and throws JoltParseException for a bad id, an unknown tag or missing parts. Other
 * tests check that a restored id is not handed out again and that subscribers sort by type, then
 * id.
 */
package com.ib.nia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.JoltParseException;

/** A service subscriber written to text for the reference store and read back: id, type, active flag and the type's own parts. */
class SubscriberTest {

    private static final ContractID A = new ContractID(265598);
    private static final ContractID B = new ContractID(8314);

    @Test
    void conidListSubscriberComesBackWithItsIdFlagAndConids() throws Exception {
        ConidListService list = new ConidListService(Arrays.asList(A, B));
        list.setActive(true);
        String text = list.serialize();
        assertTrue(text.startsWith(list.getId() + "@CONIDLIST,true@"), text);
        Subscriber back = Subscriber.deserialize(text);
        assertInstanceOf(ConidListService.class, back);
        assertEquals(list.getId(), back.getId());
        assertTrue(back.isActive());
        // The conids come back in the order A, B in which they were written.
        assertEquals(Arrays.asList(A, B), new ArrayList<>(((ConidListService) back).getConids()));
        assertEquals(list, back, "equal by id");
    }

    @Test
    void eachTypeKeepsItsOwnParts() throws Exception {
        ContractIdService single = new ContractIdService(A);
        Subscriber back = Subscriber.deserialize(single.serialize());
        assertEquals(A, ((ContractIdService) back).getConid());
        assertFalse(back.isActive(), "an inactive subscriber writes no flag");

        CalcParmService withParm = new CalcParmService(B, "parm");
        CalcParmService parmBack = (CalcParmService) Subscriber.deserialize(withParm.serialize());
        assertEquals(B, parmBack.getConid());
        assertNotNull(parmBack.getParm(), "only that a parm was set is kept");
        // A CalcParmService built without a parm comes back with a null parm.
        assertEquals(null, ((CalcParmService) Subscriber.deserialize(new CalcParmService(B).serialize())).getParm());

        Volatility vol = new Volatility(0.25, VolUnit.PerYear);
        VolatilityPriceService priced = new VolatilityPriceService(A, 101.5, vol, 17);
        // A VolatilityPriceService keeps its price, volatility and sequence number, and its conid
        // list holds just the one conid.
        VolatilityPriceService pricedBack = (VolatilityPriceService) Subscriber.deserialize(priced.serialize());
        assertEquals(101.5, pricedBack.getPrice());
        assertEquals(vol, pricedBack.getVolatility());
        assertEquals(17, pricedBack.getSequenceNo());
        assertEquals(Arrays.asList(A), new ArrayList<>(pricedBack.getConids()));

        // With no price in the text, a ConidBatchService comes back as itself, keeping both conids
        // in order.
        Subscriber batch = Subscriber.deserialize(new ConidBatchService(Arrays.asList(A, B)).serialize());
        assertFalse(batch instanceof VolatilityPriceService, "no price: a batch of conids");
        assertEquals(Arrays.asList(A, B), new ArrayList<>(((ConidBatchService) batch).getConids()));
    }

    @Test
    void subscribersMadeAfterARestoreDoNotReuseItsId() throws Exception {
        ContractIdService stored = new ContractIdService(A);
        // reading back makes one subscriber before it takes the stored id, so +2 is the next free id
        String text = stored.serialize().replaceFirst("\\d+", Long.toString(stored.getId() + 2));
        assertNotEquals(Subscriber.deserialize(text), new ContractIdService(B));
    }

    @Test
    void unreadableTextIsAParseError() {
        // A non-numeric id, an unknown type tag and text with no type part each throw
        // JoltParseException.
        assertThrows(JoltParseException.class, () -> Subscriber.deserialize("x@CONID@1"));
        assertThrows(JoltParseException.class, () -> Subscriber.deserialize("5@NOSUCHTYPE@1"));
        assertThrows(JoltParseException.class, () -> Subscriber.deserialize("5"));
    }

    @Test
    void subscribersSortByTypeThenId() {
        ConidListService list = new ConidListService(Arrays.asList(A));
        ContractIdService second = new ContractIdService(B);
        ContractIdService first = new ContractIdService(A);
        List<Subscriber> all = new ArrayList<>(Arrays.asList(list, first, second));
        // A null comparator makes List.sort use the natural ordering, so Subscriber must be
        // Comparable.
        all.sort(null);
        // CONID is declared before CONIDLIST; within a type the older subscriber comes first
        assertEquals(Arrays.asList(second, first, list), all);
    }
}
