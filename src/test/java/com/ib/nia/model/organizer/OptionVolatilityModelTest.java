/*
 * Adds options on one stock to a fresh organizer and walks up from each right model to its expiry
 * model and the class node above it. Options with the same trading class share one class node,
 * which holds one expiry model per day, and each expiry model finds its strikes and lists its
 * contracts. The second test compares the times to expiry within a class and checks the class's
 * year fraction and the expiry's interest term against them.
 */
package com.ib.nia.model.organizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Context;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.model.task.ModelTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.refstore.RefDataStore;

/** The option chain the organizer builds: one class per trading class, one expiry model per last trading day, strikes below. */
class OptionVolatilityModelTest {

    @SuppressWarnings("unchecked")
    private static <T> T part(Class<T> type) {
        // The proxy answers by return type alone and ignores all arguments, so every lookup on the
        // context gives the same kind of empty answer.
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
    private static final Contract STOCK = new Contract(new ContractID(51001), "LAMBDA", AssetType.STK, USD, "LAMBDA", null);

    /**
     * JUnit's default per-method lifecycle gives each test its own organizer with the stock
     * already added.
     */
    private final ModelOrganizer organizer = organizer();

    private static ModelOrganizer organizer() {
        TaskContext context = part(TaskContext.class);
        ModelOrganizer organizer = new ModelOrganizer(context, new ModelTask(context));
        organizer.loadRefStore(new RefDataStore(part(Context.class), null, null));
        organizer.addContract(STOCK);
        return organizer;
    }

    private OptionContract add(int conid, String tradingClass, String day, double strike) {
        Expiry expiry = new Expiry(day);
        // Every option is a call struck on STOCK; only conid, trading class, day and strike vary.
        OptionContract option = new OptionContract(AssetType.OPT, new ContractID(conid), "LAMBDA", USD, tradingClass, STOCK,
                strike, Right.CALL, expiry, expiry, OptionContract.ExStyle.AMERICAN, OptionContract.OptStyle.VOP,
                OptionContract.PremiumType.STOCKSTYLE, 100.0);
        organizer.addContract(option);
        return option;
    }

    private OptionVolatilityModel expiryOf(OptionContract option) {
        // Two parents up: the right model's parent is the strike node, whose parent is the expiry
        // model.
        return (OptionVolatilityModel) organizer.getOption(option).getParent().getParent();
    }

    @Test
    void optionsOfOneDayShareAnExpiryModelThatFindsTheirStrikes() {
        OptionContract a = add(51002, "LAMBDA", "20300118", 100);
        OptionContract b = add(51003, "LAMBDA", "20300118", 105);
        OptionContract later = add(51004, "LAMBDA", "20300215", 100);
        OptionVolatilityModel expiry = expiryOf(a);
        assertSame(expiry, expiryOf(b));
        assertNotSame(expiry, expiryOf(later));
        OptionClassNode chain = expiry.getContract();
        // The later expiry hangs under the same class node because its trading class is the same.
        assertSame(chain, expiryOf(later).getContract());
        assertSame(expiry, chain.getByExpiry(new Expiry("20300118")));

        assertSame(organizer.getOption(b).getParent(), expiry.findStrikeNode(BigDecimal.valueOf(105.0)));
        // No option was added at 110, so there is no strike node there and the lookup gives null.
        assertNull(expiry.findStrikeNode(BigDecimal.valueOf(110.0)));
        // List equality checks order: a then b, which is both the order of adding and the order of
        // strike.
        assertEquals(List.of(a, b), expiry.getContracts());
        assertEquals(List.of(STOCK.getConid()), List.copyOf(expiry.getConids()));
        // The earlier expiry sorts first.
        assertTrue(expiry.compareTo(expiryOf(later)) < 0);
    }

    @Test
    void anotherTradingClassIsAnotherChainAndTheNearestExpiryGivesTheYearFraction() {
        OptionContract near = add(52002, "LAMBDA", "20300118", 100);
        OptionContract far = add(52003, "LAMBDA", "20300315", 100);
        // A different trading class builds a second class node even though the underlying is the
        // same.
        OptionContract weekly = add(52004, "LAMB2", "20300125", 100);
        OptionClassNode chain = expiryOf(near).getContract();
        assertNotSame(chain, expiryOf(weekly).getContract());
        assertEquals("LAMB2", expiryOf(weekly).getContract().getTradingClass());

        double nearTime = expiryOf(near).getTimeToExpiryClose();
        assertTrue(nearTime > 0 && nearTime < expiryOf(far).getTimeToExpiryClose());
        // The class's year fraction equals the time of its nearest expiry; the LAMB2 option
        // belongs to another class and plays no part in it.
        assertEquals(nearTime, chain.getYearFraction());
        // The interest term is whole days over 365. For example, a time of 0.05 gives 18.25 days,
        // which truncates to 18, so the term is 18/365, about 0.0493.
        assertEquals((int) (nearTime * 365) / 365.0, expiryOf(near).getInterestTerm(), 1e-12);
    }
}
