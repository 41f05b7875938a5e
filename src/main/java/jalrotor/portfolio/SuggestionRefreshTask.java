package jalrotor.portfolio;

/**
 * Refresh task of the exercise suggestions: the position table shows the current snapshot again.
 * Runs on the event thread.
 */
class SuggestionRefreshTask implements Runnable {
    final ExerciseSuggestionHandler handler;

    SuggestionRefreshTask( ExerciseSuggestionHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PositionTableModel model = ExerciseSuggestionHandler.getOwner( handler );
        if ( model != null ) {
            model.fireTableDataChanged();
        }
    }
}
