/*
 * Checks how per-contract lookup callbacks combine into one currency result. Every callback shares
 * one currency set, one set of contract ids still pending and one future. Each answer or error
 * removes its id from the pending set, and the future is completed only once that set is empty:
 * with the single currency, MULTIPLE, or NONE.
 */
package jfa.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** Resolving a model's currency from the answers to its per-contract lookups. */
class ResolveCallbackTest {

    /**
     * Shared by every callback from lookup(), so each test sees the answers of all its callbacks.
     */
    private final Set<String> currencies = new HashSet<>();
    /**
     * Two lookups are outstanding, for contract ids 1 and 2.
     */
    private final Set<Integer> pending = new HashSet<>(Set.of(1, 2));
    private final CompletableFuture<ResolveResult> future = new CompletableFuture<>();

    private ResolveCallback lookup(int conid) {
        // The first constructor argument is left null; these callbacks do not need it to produce a
        // result.
        return new ResolveCallback(null, currencies, pending, conid, future);
    }

    private static Contract2 contract(int conid, String currency) {
        return new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", currency);
    }

    @Test
    void theOneCurrencyOfAllAnswersIsTheResult() {
        lookup(1).onExecution(contract(1, "EUR"));
        assertFalse(future.isDone(), "waits for the other lookup");
        lookup(2).onExecution(contract(2, "EUR"));
        // Both answers were EUR, so the set holds one currency and that currency is the result.
        assertEquals("EUR", future.join().getCurrency());
    }

    @Test
    void twoCurrenciesOrOnlyFailuresGiveNoSingleCurrency() {
        lookup(1).onExecution(contract(1, "EUR"));
        lookup(2).onExecution(contract(2, "USD"));
        // Two distinct currencies in the set give the shared MULTIPLE result.
        assertSame(ResolveResult.MULTIPLE, future.join());

        Set<String> none = new HashSet<>();
        Set<Integer> both = new HashSet<>(Set.of(1, 2));
        CompletableFuture<ResolveResult> failed = new CompletableFuture<>();
        // Fresh shared state, so the second case does not see the currencies of the first.
        new ResolveCallback(null, none, both, 1, failed).onError("no such contract");
        assertFalse(failed.isDone());
        new ResolveCallback(null, none, both, 2, failed).onError("no such contract");
        // Two errors add no currency, so once nothing is pending the result is NONE.
        assertSame(ResolveResult.NONE, failed.join());
    }
}
