package feature.bot.statemachine.states.handlers;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.ui.BotViewInput;

import java.util.List;

/**
 * Shows a conversation step: the views put in front of the user while the step is asked, and how
 * the conversation goes on from there.
 */
public interface ViewHandler {
    /** The views shown for the step the activity asks. */
    List<BotViewInput> createViews(BotActivity state, ConversationStep step);

    /** Takes the conversation on once the views were shown. */
    void proceed(BotActivity state);
}
