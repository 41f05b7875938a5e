/*
 * Receives partition snapshots and change events for a TransferPosition and hands their positions
 * to it on the application executor. With flags set, a snapshot first registers a stop action with
 * the collector, requests average cost, realized, unrealized and daily P&L, and starts the
 * portfolio. It then applies all of the portfolio's positions, while later events apply only the
 * changed positions and only while the collector is not destroyed.
 */
package app.portfolio;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.CollectorView;

import feature.partitions.CashBalance;
import feature.partitions.PartitionEvent;
import feature.partitions.PartitionListener;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioPartitionPnLKind;
import feature.partitions.Position;

import java.util.EnumSet;

import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;

class PartitionSubscriber implements PartitionListener
{
    final TransferPosition owner;
    final Destroyables.CollectorView collector;

    PartitionSubscriber(TransferPosition owner, Destroyables.CollectorView collector)
    {
        this.owner = owner;
        this.collector = collector;
    }

    @Override
    public void onSnapshot(Portfolio _portfolio)
    {
        if (RuntimeFlags.get() != null) {
            // If add returns false, the snapshot is dropped: the portfolio is neither started nor
            // applied.
            if (!this.collector.add(() -> release(_portfolio))) {
                return;
            }

            _portfolio.requestPnl(EnumSet.of(PortfolioPartitionPnLKind.AVG_COST_AND_PRICE, PortfolioPartitionPnLKind.REALIZED_PNL, PortfolioPartitionPnLKind.UNREALIZED_PNL, PortfolioPartitionPnLKind.DAILY_PNL), null);
            _portfolio.start();
        }

        // Positions are applied on the executor rather than the calling thread, after the
        // portfolio has been started.
        AppContext.instance().executor().execute(() -> this.applyAllGivensOf(_portfolio));
    }

    @Override
    public void onEvent(PartitionEvent _event)
    {
        // Events that arrive after the collector was destroyed are ignored.
        if (!this.collector.isDestroyed()) {
            AppContext.instance().executor().execute(() -> this.applyAllGivens(_event));
        }
    }

    @Override
    public boolean isDisposed()
    {
        // Always reports not disposed, as isCancelled always reports not cancelled, and
        // createFuture returns null.
        return false;
    }

    public boolean isCancelled()
    {
        return false;
    }

    @Override
    public void onExpired()
    {
    }

    @Override
    public TaskFuture<Object> createFuture(TaskCallable<Object> _initializer)
    {
        return null;
    }

    private void applyPartition(Destroyables.CollectorView _view, CashBalance _balance)
    {
        TransferPosition.applyCashBalance(owner, _view, _balance);
    }

    private static void applyGiven(TransferPosition _owner, Position _p)
    {
        TransferPosition.applyPosition(_owner, _p);
    }

    /**
     * This is the action registered with the collector in onSnapshot, and it stops the portfolio
     * started there.
     */
    private static void release(Portfolio _portfolio)
    {
        _portfolio.stop();
    }

    private void applyPartitionWithView(Destroyables.CollectorView _view, CashBalance _balance)
    {
        TransferPosition.applyCashBalance(owner, _view, _balance);
    }

    private void applyAllGivensOf(Portfolio _portfolio)
    {
        _portfolio.positions().forEach(_p -> applyGivenOf(owner, _p));
    }

    private static void applyGivenOf(TransferPosition _owner, Position _p)
    {
        TransferPosition.applyPosition(_owner, _p);
    }

    private void applyAllGivens(PartitionEvent _event)
    {
        _event.changedPositions().forEach(_p -> applyGiven(owner, _p));
    }
}
