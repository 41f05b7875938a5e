/*
 * Adds options on one stock at a single expiry to a fresh organizer and inspects the strike node
 * above each right model. The call and the put of one strike share a node that finds each by its
 * right, and repeat contracts of a right resolve to the same right model. The second test sets
 * volatility quotes on a strike and reads the call's dirty flag to see which quotes lead to
 * repricing.
 */
package com.ib.nia.model.organizer;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Context;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.task.ModelTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.refstore.RefDataStore;

/** A strike of an option chain: its call and put models, and the quoted volatility that reprices them. */
class StrikeNodeTest {

    @SuppressWarnings("unchecked")
    private static <T> T part(Class<T> type) {
        // A method returning float or another unhandled primitive type gets null, which fails on
        // unboxing; equals, hashCode and toString also go through this handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("getCalendar")) return new GregorianCalendar(2030, 0, 2);
            if (r.isInterface() && r.getName().startsWith("com.ib.nia")) return part(r);
            if (r == HistDb.class) return part(HistDb.class);
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            if (r == double.class) return 0.0;
            if (Map.class.isAssignableFrom(r)) return Collections.emptyMap();
            if (Set.class.isAssignableFrom(r)) return Collections.emptySet();
            if (Collection.class.isAssignableFrom(r)) return Collections.emptyList();
            return null;
        });
    }

    private static final Currency USD = new Currency("USD");
    private static final Contract STOCK = new Contract(new ContractID(41001), "KAPPA", AssetType.STK, USD, "KAPPA", null);

    private final ModelOrganizer organizer = organizer();

    private static ModelOrganizer organizer() {
        TaskContext context = part(TaskContext.class);
        ModelOrganizer organizer = new ModelOrganizer(context, new ModelTask(context));
        organizer.loadRefStore(new RefDataStore(part(Context.class), null, null));
        organizer.addContract(STOCK);
        return organizer;
    }

    /**
     * Returns the right model that the organizer filed the option under, which is not a new object
     * for each contract, as the last assertion of the first test shows.
     */
    private OptionRightModel add(int conid, double strike, Right right) {
        Expiry day = new Expiry("20300118");
        OptionContract option = new OptionContract(AssetType.OPT, new ContractID(conid), "KAPPA", USD, "KAPPA", STOCK,
                strike, right, day, day, OptionContract.ExStyle.AMERICAN, OptionContract.OptStyle.VOP,
                OptionContract.PremiumType.STOCKSTYLE, 100.0);
        organizer.addContract(option);
        return organizer.getOption(option);
    }

    private static VolatilityData vol(double perYear) {
        // Every quote uses the same source and the same last argument, so two quotes differ only
        // in their volatility.
        return new VolatilityData(Volatility.ofVolatilityPerYear(perYear), VolSource.TICK_VOLCRV, 0L);
    }

    @Test
    void theCallAndPutOfOneStrikeHangUnderOneNode() {
        OptionRightModel call = add(41002, 100, Right.CALL);
        OptionRightModel put = add(41003, 100, Right.PUT);
        OptionRightModel otherStrike = add(41004, 105, Right.CALL);
        StrikeNode strike = (StrikeNode) call.getParent();
        assertSame(strike, put.getParent());
        assertNotSame(strike, otherStrike.getParent());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 100 and 100.0 would differ on scale alone.
        assertEquals(0, new BigDecimal("100").compareTo(strike.getStrike()));
        assertSame(call, strike.findOption(Right.CALL));
        assertSame(put, strike.findOption(Right.PUT));
        assertNull(((StrikeNode) otherStrike.getParent()).findOption(Right.PUT), "no put listed at 105");
        // A second call contract at strike 100 returns the existing call model, so one right model
        // can stand for several contracts.
        assertSame(call, add(41005, 100, Right.CALL), "a second call of the strike joins the call model");
    }

    @Test
    void aNewOrChangedQuoteRepricesTheOptionsAndTheSameOneDoesNot() {
        OptionRightModel call = add(42002, 100, Right.CALL);
        StrikeNode strike = (StrikeNode) call.getParent();
        assertFalse(strike.hasQuote());
        assertNull(strike.getAdjustedVolData());

        // Clearing the flag first makes the next isDirty show what setQuote alone did.
        call.setDirty(false);
        strike.setQuote(vol(0.20));
        assertTrue(call.isDirty(), "the first quote reprices");
        assertTrue(strike.hasQuote());
        // The adjusted volatility equals the quoted 0.20, with no adjustment seen in this setup.
        assertEquals(0.20, strike.getAdjustedVolData().getValue(), 1e-12);

        call.setDirty(false);
        strike.setQuote(vol(0.20));
        // An equal volatility counts as no change, even though the VolatilityData object is new.
        assertFalse(call.isDirty(), "the same volatility again changes nothing");

        // Dirty is still false from before the repeated quote, so the true that follows comes from
        // the change to 0.25.
        strike.setQuote(vol(0.25));
        assertTrue(call.isDirty());
        assertEquals(0.25, strike.getQuote().getValue(), 1e-12);
    }
}
