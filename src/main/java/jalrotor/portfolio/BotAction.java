package jalrotor.portfolio;

/**
 * Clear task of the exercise suggestions: drops the snapshot, which belongs to the account that
 * was subscribed, and refreshes the position table.
 */
class BotAction implements Runnable {
    final ExerciseSuggestionHandler handler;

    BotAction( ExerciseSuggestionHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ExerciseSuggestionHandler.setSuggestions( handler, null );
        Runnable refresh = ExerciseSuggestionHandler.getRefreshTask( handler );
        if ( refresh != null ) {
            refresh.run();
        }
    }
}
