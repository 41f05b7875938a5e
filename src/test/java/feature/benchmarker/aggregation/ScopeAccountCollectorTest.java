package feature.benchmarker.aggregation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.partitions.Model2;
import jalrotor.def.AccountSpec;
import jalrotor.models.ModelsListener;
import jclient.ClientContext;
import talrenex.AccountSummaryFactory;

/** The scope listener: a model change collects the scope's "Core" and listed summaries and finishes the registry. */
class ScopeAccountCollectorTest {

    private final AccountSummaryFactory factory = new AccountSummaryFactory(ClientContext.instance());
    private final Model2 scope = new Model2(new AccountSpec("U100"));

    @AfterEach void restore() { AggregationRegistry.setFinished(false); }

    private static List<AccountSpec> specs(AggregationRegistry registry) {
        return registry.getAccounts().stream().map(s -> s.getSpec()).collect(Collectors.toList());
    }

    @Test
    void aChangeAddsCoreAndEachListedModelThenFinishes() {
        AggregationRegistry.setFinished(false);
        AggregationRegistry registry = new AggregationRegistry();
        AtomicInteger finished = new AtomicInteger();
        registry.onFinished(finished::incrementAndGet);
        ModelsListener listener = registry.listenerFor(factory, scope);
        listener.onChanged("models", new LinkedHashSet<>(List.of("Growth", "Income")));
        assertEquals(List.of(new AccountSpec("U100", "Core"), new AccountSpec("U100", "Growth"),
                new AccountSpec("U100", "Income")), specs(registry));
        assertTrue(registry.isDone());
        assertEquals(1, finished.get());
    }

    @Test
    void aPassThatNoLongerProgressesAddsNothingAndFinishesOnlyWhenNoNamesAreLeft() {
        AggregationRegistry.setFinished(true);
        AggregationRegistry withNames = new AggregationRegistry();
        withNames.listenerFor(factory, scope).onChanged("models", Set.of("Growth"));
        assertEquals(List.of(), specs(withNames));
        assertFalse(withNames.isDone());

        AggregationRegistry empty = new AggregationRegistry();
        empty.listenerFor(factory, scope).onChanged("models", Set.of());
        assertEquals(List.of(), specs(empty));
        assertTrue(empty.isDone());
        AggregationRegistry.finish(withNames);
    }
}
