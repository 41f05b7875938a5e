package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.BotActivity;

import jclient.Order;

/**
 * What a question of the accumulate/distribute dialog works on: the order being built, the flags
 * that mark steps as settled, and the moves to the next or the previous question.
 */
public interface QuestionContext {

    /** The order the dialog builds. */
    Order getOrder();

    /** Whether the step of the given key is settled, so it isn't asked again. */
    boolean isFlagSet(String key);

    void setFlag(String key, boolean value);

    /** Moves on to the next question that still needs asking. */
    void next(BotActivity activity);

    /** Goes back to the previous question. */
    void back(BotActivity activity);
}
