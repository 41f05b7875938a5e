package ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;

import altatec.chart.ChartSeries;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Checks which option series of an underlying the session may trade. Each time the contracts are
 * set, the check runs in the background and the callback gets the series split into tradable
 * (true) and not tradable (false). Nothing is reported once destroyed.
 */
public final class CtciSessionManager implements Destroyable {

    private final Contract2 underlying;
    private final Consumer<Map<Boolean, Set<ChartSeries>>> callback;
    private final Map<ContractID, Contract2> contracts = new LinkedHashMap<>();
    private volatile boolean destroyed;
    private volatile int generation;

    public CtciSessionManager(Contract2 underlying, Consumer<Map<Boolean, Set<ChartSeries>>> callback) {
        this.underlying = underlying;
        this.callback = callback;
    }

    public Contract2 getUnderlying() {
        return underlying;
    }

    /** Checks the contracts' series now, replacing those checked before. */
    public void setContracts(Map<ContractID, Contract2> newContracts) {
        final int gen;
        synchronized (contracts) {
            contracts.clear();
            contracts.putAll(newContracts);
            gen = ++generation;
        }
        CompletableFuture.supplyAsync(this::check).thenAccept(result -> {
            if (!destroyed && gen == generation) {
                callback.accept(result);
            }
        });
    }

    private Map<Boolean, Set<ChartSeries>> check() {
        Map<Boolean, Set<ChartSeries>> result = new HashMap<>();
        result.put(Boolean.TRUE, new HashSet<>());
        result.put(Boolean.FALSE, new HashSet<>());
        boolean sessionOpen = ClientContext.hasInstance() && !Contract2.isDisabled(ClientContext.getInstance());
        synchronized (contracts) {
            for (Contract2 c : contracts.values()) {
                boolean tradable = sessionOpen && c != null && !Contract2.isUnsupported(c) && c.isTradable();
                result.get(tradable).add(ChartSeries.forContract(c, c == null ? null : c.getExpiry()));
            }
        }
        return result;
    }

    @Override
    public void destroy() {
        destroyed = true;
        synchronized (contracts) {
            contracts.clear();
        }
    }
}
