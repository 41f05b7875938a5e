package feature.bot.statemachine.states.handlers;

import feature.bot.statemachine.BotActivity;

/**
 * Takes a conversation on from the state its activity reached, e.g. after the user answered.
 */
public interface StateHandler {

    void handle(BotActivity activity);
}
