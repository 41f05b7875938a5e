package jalrotor.portfolio;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Callback for the contract of a position row. Once the contract is known, the row's market data
 * is requested again with the resolve tick, on the event thread.
 */
class PositionContractListener implements DataCallback {
    final PortfolioPosition row;

    PositionContractListener( PortfolioPosition row ) {
        this.row = row;
    }

    @Override
    public void onResolved( Contract2 contract ) {
        SwingUtilities.invokeLater( new ResolveTask( this, contract ) );
    }

    @Override
    public void onRejected( String error ) {
        PortfolioPosition.getLogger().info( "PortfolioTableRow - contract not resolved: {}", error );
    }
}
