/*
 * Builds a model organizer over proxy-backed engine parts that holds an index and a future on it,
 * then adds an option on the future and checks where it is filed. From the option's right model
 * the path goes up through its strike node and its expiry model to the class node, and the class
 * node's parent is the organizer's futures expiry for that future. The second test feeds prices
 * into that futures expiry and checks which one it keeps.
 */
package com.ib.nia.model.organizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Context;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.model.task.ModelTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.refstore.RefDataStore;

/** The futures expiry the organizer files options on futures under, and the futures price it keeps. */
class FutureExpiryTest {

    /**
     * Answers every call by return type alone. Interfaces under com.ib.nia and HistDb get a fresh
     * nested proxy, and int, long, double and boolean get zero or false. Maps, sets and other
     * collections come back empty, and anything else is null. Object methods go through this
     * handler too, so equals answers false and hashCode zero even when a proxy is compared with
     * itself.
     */
    @SuppressWarnings("unchecked")
    private static <T> T part(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            // A fixed calendar, so any code that reads the time from the context sees the same
            // moment on every run.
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
    private static final Contract INDEX = new Contract(new ContractID(61001), "MU", AssetType.IND, USD, "MU", null);
    private static final Expiry MARCH = new Expiry("20300315");
    private static final FutureContract FUTURE = new FutureContract(new ContractID(61002), "MU", USD, "MU", INDEX, MARCH, 50.0);

    /**
     * JUnit creates a new test instance for each method by default, so each test starts from its
     * own organizer that holds only the index and the future.
     */
    private final ModelOrganizer organizer = organizer();

    private static ModelOrganizer organizer() {
        TaskContext context = part(TaskContext.class);
        ModelOrganizer organizer = new ModelOrganizer(context, new ModelTask(context));
        organizer.loadRefStore(new RefDataStore(part(Context.class), null, null));
        organizer.addContract(INDEX);
        organizer.addContract(FUTURE);
        return organizer;
    }

    private OptionRightModel addOption(int conid, double strike) {
        // The option's own expiry day falls before the future's, yet the test expects the option
        // to be filed under the future's expiry.
        Expiry day = new Expiry("20300301");
        OptionContract option = new OptionContract(AssetType.FOP, new ContractID(conid), "MU", USD, "MU", FUTURE,
                strike, Right.CALL, day, day, OptionContract.ExStyle.AMERICAN, OptionContract.OptStyle.FOP,
                OptionContract.PremiumType.STOCKSTYLE, 50.0);
        organizer.addContract(option);
        return organizer.getOption(option);
    }

    private static ContractPrice price(double last) {
        ContractPrice p = new ContractPrice(FUTURE.getConid());
        p.setLast(last);
        return p;
    }

    @Test
    void optionsOnAFutureHangUnderItsExpiryAndSubscribeTheFuture() {
        OptionRightModel right = addOption(61003, 4000);
        FutureExpiry expiry = organizer.getFuture(FUTURE);
        OptionVolatilityModel model = (OptionVolatilityModel) right.getParent().getParent();
        assertSame(expiry, model.getContract().getParent());
        // The last trade expiry is the future's, not the option's own day.
        assertEquals(MARCH, expiry.getLastTradeExpiry());
        assertEquals(USD, expiry.getCurrency());
        assertEquals(Set.of(FUTURE), expiry.getFutures());
        assertEquals(Set.of(FUTURE.getConid()), Set.copyOf(expiry.getContractIds()));
        // The expiry model lists only the future's conid, not the index's.
        assertEquals(List.of(FUTURE.getConid()), List.copyOf(model.getConids()));
        assertEquals(List.of(model), expiry.getPositions());
        assertFalse(expiry.addFuture(FUTURE), "a future is tracked once");
    }

    @Test
    void aPriceIsKeptAndAMissingOneLeavesTheLastWhenTheStoreHasNone() {
        FutureExpiry expiry = organizer.getFuture(FUTURE);
        assertEquals(MarkPriceType.UNSPECIFIED, expiry.getMarkPriceType());
        ContractPrice first = price(4010);
        expiry.updatePrice(first);
        assertSame(first, expiry.getContractPrice());
        // Neither INVALID_PRICE nor null replaces a stored price, so the same object is kept until
        // a valid price arrives.
        expiry.updatePrice(ContractPrice.INVALID_PRICE);
        assertSame(first, expiry.getPrice());
        expiry.updatePrice(null);
        assertSame(first, expiry.getPrice());
        ContractPrice next = price(4020);
        expiry.updatePrice(next);
        // A later valid price replaces the kept one outright.
        assertSame(next, expiry.getPrice());
    }
}
