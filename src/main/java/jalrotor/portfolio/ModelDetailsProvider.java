/*
 * Builds portfolio totals from a PositionTableModel, pushes them to registered consumers, and
 * formats total fields as display text. A repeating task created with the instance calls
 * buildAndPublish. pause and resume stop and start that task, and destroy clears the listeners and
 * stops it. refresh builds and publishes at once, and reset publishes an empty AccessMarkerB.
 * Every publish walks a copy of the listener list and hands each consumer its own guarded
 * delivery.
 */
package jalrotor.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import jutils.StringUtils;
import jutils.thread.TaskScheduler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.thread.DelayedTask;

public class ModelDetailsProvider implements PositionTotalsSource
{
    private static final Logger LOG = LogManager.getLogger(ModelDetailsProvider.class);
    private static final AtomicInteger counter = new AtomicInteger();

    private final PositionTableModel model;
    /**
     * Created with the instance and shared by pause, resume and destroy. Each run of it calls
     * buildAndPublish.
     */
    private DelayedTask refreshTimer = TaskScheduler.scheduleRepeating(0, 1000, this::buildAndPublish);
    private final List<Consumer<AccessMarkerB>> listeners = new ArrayList<>();

    public ModelDetailsProvider(PositionTableModel model)
    {
        this.model = model;
    }

    @Override
    public void pause()
    {
        refreshTimer.stop();
    }

    @Override
    public void resume()
    {
        refreshTimer.start();
    }

    @Override
    public void destroy()
    {
        clearListeners();
        refreshTimer.stop();
    }

    private String formatNumber(double value)
    {
        // A value that StringUtils.isValid rejects shows as "--" instead of a formatted amount.
        if (!StringUtils.isValid(value))
            return "--";
        return StringUtils.formatAmount(value);
    }

    private String formatPercent(double value)
    {
        // An invalid percent falls back to "0.00%", unlike the amount and count fields, which show
        // "--".
        return StringUtils.isValid(value) ? StringUtils.formatDecimal(value) + "%" : "0.00%";
    }

    private String formatCount(int value)
    {
        if (!StringUtils.isValidCount(value))
            return "--";
        return StringUtils.formatWhole((double) value);
    }

    @Override
    public String getCountText(AccessMarkerB details)
    {
        return formatCount(details.getCount());
    }

    @Override
    public String getMarketValueText(AccessMarkerB details)
    {
        return formatNumber(details.getMarketValue());
    }

    @Override
    public String getPnlText(AccessMarkerB details)
    {
        return formatNumber(details.getPnl());
    }

    @Override
    public String getUnrealizedPnlText(AccessMarkerB details)
    {
        return formatNumber(details.getUnrealizedPnl());
    }

    @Override
    public String getPnlPercentText(AccessMarkerB details)
    {
        return formatPercent(AccessMarkerB.pnlPercentOf(details));
    }

    @Override
    public String getUnrealizedPnlPercentText(AccessMarkerB details)
    {
        return formatPercent(AccessMarkerB.unrealizedPnlPercentOf(details));
    }

    private void buildAndPublish()
    {
        // Once the model is destroyed, a timer run only logs and publishes nothing, so listeners
        // keep the last totals they received.
        if (model.isDestroyed())
        {
            LOG.debug("Model Detail m_model.isDestroyed() {} {}", model, model.getAllRows().size());
            return;
        }

        AccessMarkerB outcome = new AccessMarkerB();

        // The count is the size of getPositions(). Each position then adds its total net to market
        // value, its total gain to P&L and its total value to unrealized P&L.
        outcome.setCount(model.getPositions().size());
        for (PortfolioPosition pos : model.getPositions())
        {
            outcome.addMarketValue(pos.getTotalNet());
            outcome.addPnl(pos.getTotalGain());
            outcome.addUnrealizedPnl(pos.getTotalValue());
        }

        publish(outcome);
    }

    /** Builds and publishes the totals now, without waiting for the next timer run. */
    public void refresh()
    {
        buildAndPublish();
    }

    /** Publishes empty totals, so listeners drop what they showed for the previous account. */
    public void reset()
    {
        publish(new AccessMarkerB());
    }

    public void publish(AccessMarkerB details)
    {
        // Iterating a copy lets a consumer add or remove listeners while it is being delivered to
        // without disturbing this loop.
        new ArrayList<>(listeners).forEach(c -> publishTo(details, c));
    }

    @Override
    public void addListener(Consumer<AccessMarkerB> consumer)
    {
        listeners.add(consumer);
    }

    @Override
    public void removeListener(Consumer<AccessMarkerB> consumer)
    {
        listeners.remove(consumer);
    }

    @Override
    public void clearListeners()
    {
        listeners.clear();
    }

    private static void publishTo(AccessMarkerB details, Consumer consumer)
    {
        try
        {
            // An exception thrown out of this call is logged, and the forEach in publish goes on
            // to the next consumer.
            StringUtils.execute((Runnable) () -> deliverTo(consumer, details));
        }
        catch (Exception ex)
        {
            LOG.error(" ModelCMDetailsProvider failed to publish update: ", ex);
        }
    }

    /**
     * The raw Consumer is needed because publishTo receives it untyped, which makes this call
     * unchecked.
     */
    @SuppressWarnings("unchecked") private static void deliverTo(Consumer consumer,
                                                                 AccessMarkerB details)
    {
        consumer.accept(details);
    }
}
