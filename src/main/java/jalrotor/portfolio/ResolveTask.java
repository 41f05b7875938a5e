/*
 * For a row that is not disposed and whose contract is in PageCache, adds RESOLVE_TICK to the
 * contract's generic ticks and resubscribes the row.
 */
package jalrotor.portfolio;

import torlerel.TorleRelType;
import torlerel.PageCache;

import jclient.Contract2;

class ResolveTask implements Runnable {
    final Contract2 data;
    final PositionContractListener owner;

    ResolveTask( PositionContractListener owner, Contract2 c ) {
        this.owner = owner;
        this.data = c;
    }

    @Override
    public void run() {
        int[] signalHolder = PortfolioPosition.getGuard();
        boolean disposed = owner.row.isDisposed();
        if ( signalHolder == null ) {
            if ( disposed ) {
                return;
            }
            Contract2 input = data;
            if ( signalHolder != null ) {
                input.getGenericTicks().add( TorleRelType.RESOLVE_TICK );
                owner.row.resubscribe();
                return;
            }
            // The disposed flag is reused to hold whether PageCache contains the contract. The
            // block below runs only when it does.
            disposed = PageCache.contains( input );
        }
        if ( disposed ) {
            Contract2 c = data;
            // The tick is added before resubscribe, so the new subscription carries it.
            c.getGenericTicks().add( TorleRelType.RESOLVE_TICK );
            owner.row.resubscribe();
        }
    }

}
