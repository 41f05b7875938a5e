package jalrotor.portfolio;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

import javax.swing.SwingUtilities;

/**
 * Follows the account selection for the exercise suggestions: the snapshot of the previous
 * account is dropped and the handler subscribes for the account now selected.
 */
class ExerciseAccountListener extends AccountListener {
    final ExerciseSuggestionHandler handler;

    ExerciseAccountListener( ExerciseSuggestionHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void onAccountEvent( AccountEvent e ) {
        Runnable clear = ExerciseSuggestionHandler.getClearTask( handler );
        if ( clear != null ) {
            SwingUtilities.invokeLater( clear );
        }
        handler.subscribe();
    }
}
