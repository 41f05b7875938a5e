package portfolio.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talnozo.Fraction;

/**
 * The ideal models of the session: each model's bootstrap and the state it reached, and the
 * quantity rules of the contracts a model holds.
 */
public final class ModelRegistry {
    private static final Logger log = LogManager.getLogger(ModelRegistry.class);

    /** The running or last bootstrap of each model, by model name. */
    private final Map<String, IdealModelBootstrap> bootstraps = new ConcurrentHashMap<>();
    /** The state each model reached, by model name. */
    private final Map<String, IdealModelsManager$IdealState> states = new ConcurrentHashMap<>();

    public ModelRegistry() {
    }

    /** The session the models belong to. */
    public ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The state of the model's ideal snapshot; EMPTY for a model never bootstrapped. */
    public IdealModelsManager$IdealState getIdealState(String modelName) {
        if (modelName == null) {
            return IdealModelsManager$IdealState.EMPTY;
        }
        IdealModelBootstrap running = bootstraps.get(modelName);
        if (running != null && !running.isFinished()) {
            return IdealModelsManager$IdealState.PROGRESS;
        }
        return states.getOrDefault(modelName, IdealModelsManager$IdealState.EMPTY);
    }

    /**
     * Fills the source's model with the transfers it supplies. A model whose bootstrap still runs
     * is not started again: the callback gets Duplicate. The state the model reached is kept.
     */
    public void bootstrap(DataSource source, Callback<IdealModelsManager$BootstrapResult> callback) {
        String modelName = source.getName();
        IdealModelBootstrap[] holder = new IdealModelBootstrap[1];
        IdealModelBootstrap bootstrap = new IdealModelBootstrap(source, result -> {
            IdealModelBootstrap done = holder[0];
            if (done != null) {
                states.put(modelName, done.getState());
            }
            log.info("Ideal model {} bootstrap: {}", modelName, result);
            if (callback != null) {
                callback.execute(result);
            }
        });
        holder[0] = bootstrap;
        synchronized (bootstraps) {
            IdealModelBootstrap running = bootstraps.get(modelName);
            if (running != null && !running.isFinished()) {
                if (callback != null) {
                    callback.execute(IdealModelsManager$BootstrapResult.Duplicate);
                }
                return;
            }
            bootstraps.put(modelName, bootstrap);
        }
        bootstrap.start();
    }

    /** Runs the task on the session's dispatcher. */
    public void submit(Runnable task) {
        getClient().getDispatcher().dispatch(task);
    }

    /** The contracts of the targets, each once, in list order; entries that are no contract are left out. */
    static List<Contract2> toTargets(List<?> targets) {
        LinkedHashSet<Contract2> contracts = new LinkedHashSet<>();
        if (targets != null) {
            for (Object target : targets) {
                if (target instanceof Contract2) {
                    contracts.add((Contract2) target);
                } else if (target instanceof ContractMarketValue && ((ContractMarketValue) target).getContract() != null) {
                    contracts.add(((ContractMarketValue) target).getContract());
                }
            }
        }
        return new ArrayList<>(contracts);
    }

    /** The number of decimals a quantity of the contract can have: 0 for whole units, 2 for 0.01, ... */
    static int precisionOf(Contract2 contract) {
        Fraction increment = jalrotor.AccountNames.getIncrement(contract);
        if (!Fraction.isValid(increment) || increment.doubleValue() <= 0) {
            return 0;
        }
        BigDecimal step = BigDecimal.valueOf(increment.doubleValue()).stripTrailingZeros();
        return Math.max(0, step.scale());
    }
}
