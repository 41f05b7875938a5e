/*
 * Adds two call options on one stock, alike except for conid and trading class, to a fresh
 * organizer and then removes them. They share an expiry day, but because their trading classes
 * differ they get separate expiry models. Each add and each remove is checked only for not
 * throwing. The second class is added while the first is still present and is removed first.
 */
package com.ib.nia.model.organizer;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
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

/** Two option classes of one underlying share an expiry: both subscribe its curve, and removing them gives it up. */
class SharedExpirySubscriptionTest {

    @SuppressWarnings("unchecked")
    private static <T> T part(Class<T> type) {
        // Every call is answered by return type, so the organizer's outside parts do nothing and
        // return zero, false, empty or null values.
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
    private static final Contract STOCK = new Contract(new ContractID(53001), "LAMBDA", AssetType.STK, USD, "LAMBDA", null);

    /**
     * This is a field initialiser, so under JUnit's default per-method lifecycle the test gets an
     * organizer that holds only the stock.
     */
    private final ModelOrganizer organizer = organizer();

    private static ModelOrganizer organizer() {
        TaskContext context = part(TaskContext.class);
        ModelOrganizer organizer = new ModelOrganizer(context, new ModelTask(context));
        organizer.loadRefStore(new RefDataStore(part(Context.class), null, null));
        organizer.addContract(STOCK);
        return organizer;
    }

    /**
     * Builds the option without adding it, so the test chooses when each one enters the organizer;
     * the strike is fixed at 100.
     */
    private OptionContract option(int conid, String tradingClass, String day) {
        Expiry expiry = new Expiry(day);
        return new OptionContract(AssetType.OPT, new ContractID(conid), "LAMBDA", USD, tradingClass, STOCK,
                100.0, Right.CALL, expiry, expiry, OptionContract.ExStyle.AMERICAN, OptionContract.OptStyle.VOP,
                OptionContract.PremiumType.STOCKSTYLE, 100.0);
    }

    @Test
    void twoClassesOfOneExpirySubscribeAndAreRemoved() {
        OptionContract monthly = option(53002, "LAMBDA", "20300118");
        OptionContract other = option(53003, "LAMB2", "20300118");
        organizer.addContract(monthly);
        // Adding the second class's option while the first class's expiry model already exists is
        // the step that must not throw.
        assertDoesNotThrow(() -> organizer.addContract(other), "the second class subscribes the same curve");
        // The two expiry models are distinct objects, one per trading class, even though they
        // share a day.
        assertNotSame(organizer.getOption(monthly).getParent().getParent(), organizer.getOption(other).getParent().getParent());

        // Removal runs in reverse order of adding, so the class added first is removed last.
        assertDoesNotThrow(() -> organizer.removeContract(other));
        assertDoesNotThrow(() -> organizer.removeContract(monthly));
    }
}
