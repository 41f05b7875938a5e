package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;

import jclient.Contract2;

/**
 * What a question of the alert conversation reads and how it moves the conversation on.
 */
public interface QuestionContext {

    AlertFlow getFlow();

    /** The contract the alert is for; may be empty. */
    Contract2 getContract();

    BotContext getContext();

    /** Asks the current question again. */
    void retry(BotActivity state);

    /** Hands the reply on to the question after the current one without checking it. */
    void forward(BotActivity state);

    /** Moves on to the next question that still needs asking. */
    void moveNext(BotActivity state);

    /** Ends the conversation and sets the alert. */
    void finish(BotActivity state);
}
