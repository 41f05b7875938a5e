/*
 * Decides whether an ideal model needs bootstrapping and supplies the transfer requests that
 * populate it. bootstrap loads the stored ideal snapshot, then the calculated model snapshot,
 * checks it and asks the fundamentals state machine for its targets. Finally it hands itself to
 * the model registry, with every asynchronous step wrapped by the scheduler. loadData's fetch path
 * diffs an account snapshot against the pendingModel and currentModel stored during bootstrap, so
 * those fields must be set before it runs. The ModelInstance built here belongs to this object and
 * is disposed in destroy.
 */
package portfolio.model;

import java.util.List;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jfix.FixDimensionTransferRequest;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class handles the process of bootstrapping the ideal model if needed.
 */
public class IdealModelBootstrapper implements DataSource, twslaunch.trader.common.Disposable {
    //region Class Constants
    private static final Logger log = LogManager.getLogger(IdealModelBootstrapper.class);
    //endregion

    //region Member Variables
    private final String modelName;
    private final Scheduler callbacks;
    private final ModelType listener;
    private final ModelInstance manager;
    /**
     * Set in onModelCalculated. isReady reads it when the sentinel is present, so readiness stays
     * false until a calculated model has been checked.
     */
    private boolean needsRefresh;
    /**
     * The calculated model from the last bootstrap. ModelResultHandler falls back to it when the
     * account snapshot is missing or invalid.
     */
    private ModelSnapshot pendingModel;
    /**
     * The ideal snapshot loaded at the start of bootstrap. When the sentinel is present it is
     * never null after onModelLoaded, because a null load is replaced by an empty snapshot.
     */
    private ModelSnapshot currentModel;
    //endregion

    //region Session Accessors
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private static boolean isConnected() {
        return getClient().getConnection().isConnected();
    }
    //endregion

    //region Constructors
    public IdealModelBootstrapper(ModelType listener, Scheduler callbacks, String modelName) {
        this.callbacks = callbacks;
        this.listener = listener;
        this.modelName = modelName;

        trader.cm.BalanceService trader = getClient().getBalanceService();
        // Account code and group are read once here and fixed into the ModelInstance this object
        // owns.
        this.manager = new ModelInstance(callbacks, trader.getAccountCode(), trader.getAccountGroup());
    }
    //endregion

    //region DataSource Interface
    @Override
    public boolean isReady() {
        String[] sentinel = ModelInstance.getSentinel();
        boolean connected = isConnected();
        // Without the sentinel, readiness is just the connection state. With it, ready means
        // disconnected with a refresh pending from the last calculated model.
        if (sentinel == null)
            return connected;
        return !connected && this.needsRefresh;
    }

    @Override
    public String getName() {
        return this.modelName;
    }

    @Override
    public void loadData(Callback<List<FixDimensionTransferRequest>> callback) {
        String[] sentinel = ModelInstance.getSentinel();
        // When connected with the sentinel present, the data is the single fixed Core transfer;
        // otherwise it is computed from the account snapshot against the stored models.
        if (sentinel != null && isConnected()) {
            this.callbacks.execute(new CoreBootstrapTask(this, callback));
            return;
        }
        this.callbacks.execute(new ModelFetchTask(this, callback));
    }

    @Override
    public void destroy() {
        this.manager.dispose();
    }
    //endregion

    public void bootstrap(Callback<IdealModelsManager$BootstrapResult> callback, FundamentalsStateMachine state) {
        String[] sentinel = ModelInstance.getSentinel();
        // When connected with the sentinel present, control goes straight to the registry
        // bootstrap and skips snapshot loading and calculation.
        if (sentinel != null && isConnected()) {
            bootstrapIfNeeded(callback);
            return;
        }
        this.manager.requestIdealSnapshot(this.modelName,
                this.callbacks.wrap(snapshot -> onModelLoaded(callback, state, snapshot)));
    }

    private void bootstrapIfNeeded(Callback<IdealModelsManager$BootstrapResult> callback) {
        // Hands this object to the model registry's bootstrap, with the caller's callback wrapped
        // by the scheduler.
        getClient().getBalanceService().getModelRegistry().bootstrap(this, this.callbacks.wrap(callback::execute));
    }

    private void onModelLoaded(Callback<IdealModelsManager$BootstrapResult> callback, FundamentalsStateMachine state, ModelSnapshot snapshot) {
        String[] sentinel = ModelInstance.getSentinel();
        if (sentinel != null)
            snapshot = snapshot == null ? this.manager.createEmptySnapshot(this.modelName) : snapshot;
        this.currentModel = snapshot;
        ModelRegistry r = getClient().getBalanceService().getModelRegistry();
        // A valid stored model whose registry state is already POPULATED needs no work, so the
        // caller gets OK and no calculation is requested.
        if (sentinel != null && this.currentModel.isValid()
                && r.getIdealState(this.modelName) == IdealModelsManager$IdealState.POPULATED) {
            log.info("Boot strap skip for model {} already populated", this.modelName);
            callback.execute(IdealModelsManager$BootstrapResult.OK);
            return;
        }
        this.manager.requestModelSnapshot(this.modelName, this.listener,
                this.callbacks.wrap(result -> onModelCalculated(callback, state, result)));
    }

    private void onModelCalculated(Callback<IdealModelsManager$BootstrapResult> callback, FundamentalsStateMachine fundamentalsSM, ModelSnapshot pendingModel) {
        String[] sentinel = ModelInstance.getSentinel();
        // A null calculated model is reported as CalculationError, and nothing is stored.
        if (sentinel != null && pendingModel == null) {
            callback.execute(IdealModelsManager$BootstrapResult.CalculationError);
            return;
        }
        boolean unsupportedAllowed = getClient().getFeatures().allowsUnsupportedModels();
        if (sentinel != null) {
            if (!unsupportedAllowed && pendingModel.isUnsupported()) {
                callback.execute(IdealModelsManager$BootstrapResult.UnSupported);
                return;
            }
        } else if (unsupportedAllowed) {
            callback.execute(IdealModelsManager$BootstrapResult.UnSupported);
        }
        List targets = pendingModel.getTargets();

        this.pendingModel = pendingModel;
        boolean refresh = this.pendingModel.isValid();
        if (sentinel != null)
            refresh = refresh && (!this.currentModel.isValid() || !StringUtils.isEmpty(this.currentModel.getId()));
        this.needsRefresh = refresh;

        if (sentinel != null) {
            // With no targets the fundamentals request is skipped. Otherwise the registry
            // bootstrap waits until the state machine runs the completion callback.
            if (targets.isEmpty())
                bootstrapIfNeeded(callback);
            else
                fundamentalsSM.request(ModelRegistry.toTargets(targets), () -> finishBootstrap(callback));
            return;
        }
        bootstrapIfNeeded(callback);
    }

    private void finishBootstrap(Callback<IdealModelsManager$BootstrapResult> callback) {
        bootstrapIfNeeded(callback);
    }

    static ClientContext getClientContext() {
        return getClient();
    }

    static String getModelNameOf(IdealModelBootstrapper bootstrapper) {
        return bootstrapper.modelName;
    }

    static ModelSnapshot getPendingModelOf(IdealModelBootstrapper bootstrapper) {
        return bootstrapper.pendingModel;
    }

    static ModelSnapshot getCurrentModelOf(IdealModelBootstrapper bootstrapper) {
        return bootstrapper.currentModel;
    }

    static Scheduler getCallbacksOf(IdealModelBootstrapper bootstrapper) {
        return bootstrapper.callbacks;
    }

    static ModelInstance getManagerOf(IdealModelBootstrapper bootstrapper) {
        return bootstrapper.manager;
    }
}
