package feature.bot.statemachine.states.handlers;

import feature.bot.statemachine.BotActivity;

/**
 * Handles the user's reply to a bot message: the text or choice the activity holds.
 */
public interface ReplyHandler extends StateHandler {

    /** Handles the reply the activity received. */
    @Override
    void handle(BotActivity activity);

    /** Ends the step the reply answered; by default the reply is handled first. */
    default void complete(BotActivity activity) {
        handle(activity);
    }
}
