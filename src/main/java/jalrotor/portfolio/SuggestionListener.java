package jalrotor.portfolio;

import feature.optionexercise.suggestion.ExerciseSuggestions;

import javax.swing.SwingUtilities;

import jutils.Listener;

/**
 * Receives the exercise suggestions of the subscribed account: keeps the snapshot in the handler
 * and has the position table repainted on the event thread.
 */
class SuggestionListener implements Listener<ExerciseSuggestions> {
    final ExerciseSuggestionHandler handler;

    SuggestionListener( ExerciseSuggestionHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void onStateChanged( ExerciseSuggestions suggestions ) {
        ExerciseSuggestionHandler.setSuggestions( handler, suggestions );
        SwingUtilities.invokeLater( ExerciseSuggestionHandler.getRefreshTask( handler ) );
    }
}
