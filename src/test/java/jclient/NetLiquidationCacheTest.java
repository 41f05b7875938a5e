/*
 * Tests NetLiquidationCache over a LoadingCache whose loader answers at once with a fixed
 * PriceSnapshot and records each key it is asked for. The total is the sum of the account values
 * that are numbers, with NaN entries skipped. Repeated requests for one account must reach the
 * loader only once. Because the loader calls back inline, each result is set by the time request
 * returns.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jutils.Amount;
import jutils.Cache;
import jutils.LoadingCache;
import jutils.PriceSnapshot;

import org.junit.jupiter.api.Test;

class NetLiquidationCacheTest {

    /** A loader that answers every account with the same values and remembers what it was asked. */
    private static LoadingCache<AccountSpec, PriceSnapshot> cacheOf( Map<String, Double> values, List<AccountSpec> asked) {
        return new LoadingCache<>( 60_000L, new Cache<AccountSpec, PriceSnapshot>() {
            @Override
            public void fetch( AccountSpec key, Callback<PriceSnapshot> callback) {
                // Recording the key before answering lets the tests count how often the loader was
                // reached.
                asked.add( key);
                callback.execute( new PriceSnapshot( values));
            }
        });
    }

    @Test
    void totalsTheAccountsThatReportedAValue() {
        Map<String, Double> values = new LinkedHashMap<>();
        values.put( "U1", 1000.0);
        values.put( "U2", 250.5);
        // A NaN value marks an account that reported nothing, so it must be left out of the sum.
        values.put( "U3", Double.NaN);
        List<AccountSpec> asked = new ArrayList<>();
        AtomicReference<Amount> result = new AtomicReference<>();

        new NetLiquidationCache( cacheOf( values, asked)).request( AccountSpec.DEFAULT, result::set);

        assertNotNull( result.get());
        // 1000.0 + 250.5 = 1250.5; the NaN for U3 adds nothing.
        assertEquals( 1250.5, result.get().getValue(), 1e-9);
        // The loader is asked exactly once, and only for the account passed to request.
        assertEquals( List.of( AccountSpec.DEFAULT), asked);
    }

    @Test
    void aSecondRequestIsAnsweredFromTheCache() {
        Map<String, Double> values = new LinkedHashMap<>();
        values.put( "U1", 40.0);
        List<AccountSpec> asked = new ArrayList<>();
        NetLiquidationCache cache = new NetLiquidationCache( cacheOf( values, asked));
        AtomicReference<Amount> first = new AtomicReference<>();
        AtomicReference<Amount> second = new AtomicReference<>();

        AccountSpec account = new AccountSpec( "U1");
        cache.request( account, first::set);
        cache.request( account, second::set);

        assertEquals( 40.0, first.get().getValue(), 1e-9);
        assertEquals( 40.0, second.get().getValue(), 1e-9);
        // Only the first request reaches the loader; the second gets the same 40.0 from the cached
        // snapshot.
        assertEquals( 1, asked.size());
    }

    @Test
    void noReportedValueGivesZero() {
        assertEquals( 0.0, NetLiquidationCache.total( new PriceSnapshot( new LinkedHashMap<>())), 0.0);
        // total gives 0.0 both for an empty snapshot and for a null one, rather than failing.
        assertEquals( 0.0, NetLiquidationCache.total( null), 0.0);
    }
}
