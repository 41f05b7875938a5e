package solleza;

import java.awt.Component;
import java.util.concurrent.Executor;

import jclient.Contract2;

import solleza.misc.ChartModel;

/**
 * A client of the historical data service bound to the component its data is shown in: it is
 * told when its data starts, stops and is to be refreshed, and when a contract changed.
 */
public abstract class HmdsClient {

    private final Component owner;

    protected HmdsClient(Component owner) {
        this.owner = owner;
    }

    /** The component the client's data is shown in. */
    public Component getOwner() {
        return owner;
    }

    /** The client's data starts. */
    public abstract void onStart();

    /** The client's data stops. */
    public abstract void onStop();

    /** The client's data is to be requested again. */
    public abstract void onRefresh();

    /** The contract changed. */
    public abstract void onContractChanged(Contract2 contract);

    /** The executor the client's work runs on. */
    public abstract Executor getExecutor();

    /** Whether the client still takes data. */
    public abstract boolean isEnabled();

    /** The model of the chart the client feeds. */
    public abstract ChartModel getChartModel();

    /** Whether the client may send its queries. */
    public abstract boolean isReady();
}
