/*
 * Reacts to contract updates for one row. It ignores disposed rows and rows without an exercise
 * request, and for a valid contract it calls registerListenerOf.
 */
package jalrotor.portfolio;

import jclient.Contract2;

import trader.common.data.DataListener;

class PositionUpdateListener implements DataListener {
    final PortfolioPosition row;

    PositionUpdateListener( PortfolioPosition row ) {
        this.row = row;
    }

    @Override
    public void onUpdate( Contract2 c ) {
        int[] bin = PortfolioPosition.getGuard();
        boolean callbackRequested = row.isDisposed();
        if ( bin == null ) {
            if ( callbackRequested )
                return;
            // From here the flag holds whether an exercise was requested, so rows without one
            // return at the next check.
            callbackRequested = PortfolioPosition.isExerciseRequestedOf( row );
        }
        if ( bin == null ) {
            if ( !callbackRequested )
                return;
            // Reused to hold invalidity, so only a valid contract reaches registerListenerOf.
            callbackRequested = Contract2.isInvalid( c );
        }
        if ( !callbackRequested )
            PortfolioPosition.registerListenerOf( row, c );
    }
}
