/*
 * Stores the resolved contract on one portfolio row, refreshes that row's account entry from it
 * and then tells the owning table model. A rejected lookup is only logged.
 */
package jalrotor.portfolio;

import jclient.Contract2;

import trader.common.data.DataCallback;

class EcResolveListener implements DataCallback {
    final PositionTableModel owner;
    final PortfolioPosition row;

    EcResolveListener( PortfolioPosition row, PositionTableModel owner ) {
        this.row = row;
        this.owner = owner;
    }

    @Override
    public void onResolved( Contract2 contract ) {
        int[] destination = PortfolioPosition.getGuard();
        PortfolioPosition reference = row;
        if ( destination == null ) {
            // A row whose destroyed flag is set drops the resolution entirely, so the model is not
            // notified for a row that is gone.
            if ( PortfolioPosition.getDestroyedOf( reference ).get() )
                return;
            PortfolioPosition.setAccountOf( row, contract );
            reference = row;
        }
        // update runs on the value that setAccountOf just stored. Only after that is the owner
        // told, so the model reads refreshed data.
        PortfolioPosition.getAccountOf( reference ).update( row );
        this.owner.onPositionEcResolved();
    }

    @Override
    public void onRejected( String error ) {
        PortfolioPosition.getLogger().info( "PortfolioTableRow - ecReject: {}", error );
    }

}
