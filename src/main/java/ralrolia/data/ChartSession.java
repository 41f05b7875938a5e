/*
 * Adapts a chart panel to the HmdsClient callbacks. Start and stop hand subscribe and unsubscribe
 * tasks to StringUtils.runLater, while refresh sends a reload task to an executor owned by this
 * session. A contract change redraws the chart only when the chart's contract set holds that
 * contract. Readiness is read from the shared client configuration.
 */
package ralrolia.data;

import com.ib.chart.gui.ChartPanel2;

import solleza.HmdsClient;
import solleza.misc.ChartModel;

import java.util.concurrent.Executor;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

/**
 * Client bound to a chart panel
 */
public class ChartSession extends HmdsClient
{

    private final ChartPanel2 chart;
    /**
     * One executor per session; getExecutor returns it, and onRefresh submits each reload task to
     * it.
     */
    private final solleza.SerialExecutor executorService = new solleza.SerialExecutor();

    public ChartPanel2 getChart()
    {
        return chart;
    }

    public ChartSession(ChartPanel2 chart)
    {
        super(chart);
        this.chart = chart;
    }

    @Override
    public void onStart()
    {
        StringUtils.runLater(new SubscribeTask(this));
    }

    @Override
    public void onStop()
    {
        StringUtils.runLater(new DesubscribeTask(this));
    }

    @Override
    public void onRefresh()
    {
        getExecutor().execute(new ChartReloadTask(this));
    }

    @Override
    public void onContractChanged(Contract2 contract)
    {
        // Contracts the chart does not display are ignored, so updates for other instruments cause
        // no redraw.
        if (!chart.getContractSet().contains(contract))
        {
            return;
        }

        chart.refresh();

    }

    @Override
    public Executor getExecutor()
    {
        return executorService;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public ChartModel getChartModel()
    {
        return this.chart.getModel();
    }

    @Override
    public boolean isReady()
    {
        // Readiness comes from the ClientContext configuration, not from any state kept by this
        // session.
        return ClientContext.instance().config().isReady();
    }

    /**
     * Package-level access to the bound panel for code that holds only the session.
     */
    static ChartPanel2 chartOf(ChartSession session)
    {
        return session.chart;
    }
}
