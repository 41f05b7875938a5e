package feature.bot.statemachine;

import feature.bot.BotMessage;
import feature.bot.ui.BotViewInput;

/**
 * The conversation view of a bot activity: messages added here are made into replies and shown
 * with the activity's next reply.
 */
public class BotActivityView {
    private final BotActivity activity;

    BotActivityView(BotActivity activity) {
        this.activity = activity;
    }

    /** Adds the message to the conversation; returns its reply, which buttons may still be set on. */
    public BotViewInput addMessage(BotMessage message) {
        BotViewInput reply = activity.getResponder().wrap(message);
        activity.addMessage(reply);
        return reply;
    }
}
