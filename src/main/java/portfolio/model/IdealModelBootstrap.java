package portfolio.model;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jfix.FixDimensionRequest;
import jfix.FixDimensionTransferRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One bootstrap of an ideal model: the data source supplies the transfers that fill the model,
 * they are sent to the server, and an UPDATE_MODEL request then marks the model populated. The
 * callback gets the result once.
 */
public class IdealModelBootstrap {
    private static final Logger log = LogManager.getLogger(IdealModelBootstrap.class);

    private final DataSource source;
    private final Callback<IdealModelsManager$BootstrapResult> callback;
    private final AtomicBoolean finished = new AtomicBoolean();
    private volatile IdealModelsManager$IdealState state = IdealModelsManager$IdealState.EMPTY;

    public IdealModelBootstrap(DataSource source, Callback<IdealModelsManager$BootstrapResult> callback) {
        this.source = source;
        this.callback = callback;
    }

    /** Loads the model's transfers; a disconnected session ends the bootstrap at once. */
    public void start() {
        if (!ClientContext.isConnected()) {
            finish(IdealModelsManager$BootstrapResult.Disconnected);
            return;
        }
        state = IdealModelsManager$IdealState.PROGRESS;
        source.loadData(new ModelDataHandler(this));
    }

    /** The state the model reached: EMPTY, PROGRESS while loading, POPULATED when done. */
    public IdealModelsManager$IdealState getState() {
        return state;
    }

    public boolean isFinished() {
        return finished.get();
    }

    /** Sends every transfer, then marks the model populated; a failed send ends with TransmitError. */
    private void applyTransfers(List<FixDimensionTransferRequest> transfers) {
        if (finished.get()) {
            return;
        }
        ClientContext client = ClientContext.getInstance();
        for (FixDimensionTransferRequest transfer : transfers) {
            if (!client.send(transfer)) {
                log.warn("Bootstrap of model {}: transfer not sent {}", source.getName(), transfer);
                finish(IdealModelsManager$BootstrapResult.TransmitError);
                return;
            }
        }
        sendRequest(FixDimensionRequest.RequestType.UPDATE_MODEL, IdealModelsManager$IdealState.POPULATED);
    }

    /**
     * Sends the request for the model (its name as the details, the session's account as the
     * account) and, once sent, moves to the new state and ends with OK.
     */
    private void sendRequest(FixDimensionRequest.RequestType type, IdealModelsManager$IdealState newState) {
        if (finished.get()) {
            return;
        }
        ClientContext client = ClientContext.getInstance();
        String account = client.getBalanceService().getAccountCode();
        FixDimensionRequest request = new FixDimensionRequest(type, client.getUserName(),
                Collections.singletonList(account), source.getName());
        if (!client.send(request)) {
            finish(IdealModelsManager$BootstrapResult.TransmitError);
            return;
        }
        state = newState;
        finish(IdealModelsManager$BootstrapResult.OK);
    }

    private void finish(IdealModelsManager$BootstrapResult result) {
        if (finished.compareAndSet(false, true)) {
            log.info("Bootstrap of model {} finished: {}", source.getName(), result);
            callback.execute(result);
        }
    }

    static void finish(IdealModelBootstrap bootstrap, IdealModelsManager$BootstrapResult result) {
        bootstrap.finish(result);
    }

    static void sendRequest(IdealModelBootstrap bootstrap, FixDimensionRequest.RequestType type,
                            IdealModelsManager$IdealState newState) {
        bootstrap.sendRequest(type, newState);
    }

    static void applyTransfers(IdealModelBootstrap bootstrap, List<FixDimensionTransferRequest> transfers) {
        bootstrap.applyTransfers(transfers);
    }
}
