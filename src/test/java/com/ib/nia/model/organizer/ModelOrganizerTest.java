/*
 * Builds a fresh model organizer for each test over proxy-backed engine parts and drives it only
 * through addContract, removeContract and addPendingCallback. A stock becomes an underlying that
 * can be looked up by contract or by conid. Options join their stock's existing underlying and get
 * a right model, which removing the option takes away. Callbacks wait on a conid until that
 * contract, or an option on it, is added, and a stubbed reference store supplies rates to the
 * expiry models.
 */
package com.ib.nia.model.organizer;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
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
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Context;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.model.task.ModelTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.RefDataStore;

/** The engine's model organizer: contracts become underlyings with their option classes, and waiting work runs when its contract arrives. */
class ModelOrganizerTest {

    /** The engine's outside parts (control context, channels, history database) as plain answers. */
    @SuppressWarnings("unchecked")
    private static <T> T part(Class<T> type) {
        // Each call builds a new nested proxy, so two calls of the same getter return different
        // objects. A method returning float, short, byte or char gets null, which fails on
        // unboxing with a NullPointerException.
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

    private static ModelOrganizer organizer() {
        TaskContext context = part(TaskContext.class);
        ModelOrganizer organizer = new ModelOrganizer(context, new ModelTask(context));
        // No contracts are added here, unlike in the other organizer tests, so each test adds its
        // own.
        organizer.loadRefStore(new RefDataStore(part(Context.class), null, null));
        return organizer;
    }

    /**
     * Symbol and trading class come from the underlying, but the currency is always USD whatever
     * the underlying's currency is, and the rate test relies on that.
     */
    private static OptionContract call(int conid, Contract und, double strike) {
        Expiry day = new Expiry("20300118");
        return new OptionContract(AssetType.OPT, new ContractID(conid), und.getSymbol(), USD, und.getSymbol(), und,
                strike, OptionContract.Right.CALL, day, day, OptionContract.ExStyle.AMERICAN, OptionContract.OptStyle.VOP,
                OptionContract.PremiumType.STOCKSTYLE, 100.0);
    }

    @Test
    void stockAndItsOptionsFormOneUnderlying() {
        ModelOrganizer organizer = organizer();
        Contract stock = new Contract(new ContractID(31001), "OMEGA", AssetType.STK, USD, "OMEGA", null);
        organizer.addContract(stock);
        Underlying und = organizer.getUnderlying(stock);
        assertNotNull(und);
        assertSame(und, organizer.getUnderlyingById(stock.getConid()));
        OptionContract option = call(31002, stock, 100);
        organizer.addContract(option);
        organizer.addContract(call(31003, stock, 105));
        assertSame(und, organizer.getUnderlying(stock), "options join the existing underlying");
        // Two options plus their stock still count as one underlying.
        assertEquals(1, organizer.getUnderlyings().size());
        assertNotNull(organizer.getOption(option), "the option has its right model");
        organizer.removeContract(option);
        assertNull(organizer.getOption(option));
    }

    @Test
    void waitingWorkRunsOnceWhenItsContractArrives() {
        ModelOrganizer organizer = organizer();
        Contract stock = new Contract(new ContractID(32001), "SIGMA", AssetType.STK, USD, "SIGMA", null);
        List<String> ran = new ArrayList<>();
        // Both callbacks wait on the same conid; only how many ran is checked, not their order.
        organizer.addPendingCallback(stock.getConid(), () -> ran.add("a"));
        organizer.addPendingCallback(stock.getConid(), () -> ran.add("b"));
        organizer.addContract(new Contract(new ContractID(32002), "OTHER", AssetType.STK, USD, "OTHER", null));
        assertTrue(ran.isEmpty(), "another contract runs nothing");
        // The stock's arrival runs both waiting callbacks, taking ran from zero to two.
        organizer.addContract(stock);
        assertEquals(2, ran.size());
        // Adding the stock a second time runs nothing, so a callback is dropped once it has run.
        organizer.addContract(stock);
        assertEquals(2, ran.size(), "each waiting task runs once");
        organizer.addPendingCallback(stock.getConid(), () -> ran.add("c"));
        // No callback waits on the option's own conid; the one that runs is the callback waiting
        // on its underlying's conid, which takes ran to three.
        organizer.addContract(call(32003, stock, 50));
        assertEquals(3, ran.size(), "an option's arrival runs the work waiting on its underlying");
    }

    @Test
    void removedStockLeavesTheModel() {
        ModelOrganizer organizer = organizer();
        Contract stock = new Contract(new ContractID(33001), "TAU", AssetType.STK, USD, "TAU", null);
        organizer.addContract(stock);
        organizer.removeContract(stock);
        assertNull(organizer.getUnderlying(stock));
        assertTrue(organizer.getUnderlyings().isEmpty());
    }

    @Test
    void underlyingWithOptionsTakesItsPrice() {
        ModelOrganizer organizer = organizer();
        Contract stock = new Contract(new ContractID(34001), "RHO", AssetType.STK, USD, "RHO", null);
        organizer.addContract(stock);
        organizer.addContract(call(34002, stock, 100));
        Underlying und = organizer.getUnderlying(stock);
        ContractPrice price = new ContractPrice(stock.getConid());
        // The price carries only the stock's conid, and the underlying hands back that very
        // object.
        und.setPriceAndChannel(price, Channel.DEFAULT);
        assertSame(price, und.getPrice());
    }

    @Test
    void newExpiryOfATwoCurrencyClassTakesTheSecondCurrencyRateAsItsForeignRate() {
        Currency eur = new Currency("EUR");
        InterestRateSource eurRates = new InterestRateSource();
        // A single point of 0.04, which the foreign rate asserted below equals.
        eurRates.addPoint(0, 0.04);
        TaskContext context = part(TaskContext.class);
        ModelOrganizer organizer = new ModelOrganizer(context, new ModelTask(context));
        // The overriding store gives EUR a rate source and every other currency null.
        organizer.loadRefStore(new RefDataStore(part(Context.class), null, null) {
            @Override
            public InterestRateSource getInterestRateSource(Currency currency) {
                return eur.equals(currency) ? eurRates : null;
            }
        });
        Contract stock = new Contract(new ContractID(35001), "KAPPA", AssetType.STK, eur, "KAPPA", null);
        organizer.addContract(stock);
        // call() prices the option in USD while the stock is in EUR, so the class has two
        // currencies.
        OptionContract option = call(35002, stock, 100);
        organizer.addContract(option);
        // The expiry model is two parents up from the right model, past the strike node.
        OptionVolatilityModel expiry = (OptionVolatilityModel) organizer.getOption(option).getParent().getParent();
        assertEquals(0.04, expiry.getForeignRate(), 1e-12);
        // Volatility stays NaN, so the 0.04 lands only in the foreign rate.
        assertTrue(Double.isNaN(expiry.getVolatility()), "the rate is no volatility");
    }
}
