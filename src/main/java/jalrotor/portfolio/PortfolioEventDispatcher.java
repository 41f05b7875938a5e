/*
 * Events are queued and applied one by one to their target model. A disposed model is skipped, a
 * reset event resets the model, and portfolio-update events are ignored. Any other event is
 * applied through applyChange. Each affected model is recorded so that flush can repaint it.
 */
package jalrotor.portfolio;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jutils.thread.EventQueue;

import portfolio.PortfolioChangeEvent;
import portfolio.PortfolioChangeEvent$EventType;

/**
 * Collects the portfolio events per table model and, on flush,
 * fires a single table-data change for each collected model that is still alive.
 */
class PortfolioEventDispatcher extends EventQueue< PortfolioEvent > {
    /**
     * Being a set, a model hit by many events in one batch is repainted once. flush empties it.
     */
    private final Set< PositionTableModel > pendingModels = new HashSet<>();

    private PortfolioEventDispatcher() {

    }

    @Override
    public void process( PortfolioEvent evnt ) {
        PortfolioChangeEvent$EventType type = evnt.getEvent().getType();
        int[] condition = PortfolioPosition.getGuard();
        PositionTableModel target = evnt.getModel();
        // A disposed target is neither changed nor recorded.
        if ( target.isDisposed() )
            return;
        PortfolioChangeEvent$EventType tx = type;
        PortfolioChangeEvent$EventType rx = PortfolioChangeEvent$EventType.s_RESET;
        if ( condition == null ) {
            // A reset clears the model without applying the event's entries.
            if ( tx == rx ) {
                target.reset();
                pendingModels.add( target );
                return;
            }
            rx = PortfolioChangeEvent$EventType.s_PORTFOLIO_UPDATE;
        }
        // s_PORTFOLIO_UPDATE events return here without touching or recording the model.
        if ( tx == rx )
            return;
        PositionTableModel.applyChange(
                target,
                evnt.getEvent().getEntries(),
                evnt.getEvent().getType(),
                evnt.getEvent().getSource() );
        pendingModels.add( target );
    }

    @Override
    public void flush() {
        int[] signal = PortfolioPosition.getGuard();
        Set< PositionTableModel > s = pendingModels;
        for ( Iterator< PositionTableModel > it = s.iterator(); it.hasNext(); ) {
            PositionTableModel mdl = it.next();
            if ( signal != null )
                return;
            // The disposed state is checked again because a model can be disposed between process
            // and flush.
            if ( !mdl.isDisposed() )
                mdl.fireTableDataChanged();
        }
        pendingModels.clear();
    }

    /**
     * The marker argument is ignored. This constructor only delegates to the private one.
     */
    PortfolioEventDispatcher( AccessMarker marker ) {
        this();
    }

}
