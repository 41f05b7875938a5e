package feature.bot.statemachine.states.handlers;

import feature.bot.statemachine.BotActivity;

/**
 * The reply handler of a message that takes no typed value: the reply moves the activity on to
 * its next step.
 */
public class DefaultReplyHandler implements ReplyHandler {

    @Override
    public void handle(BotActivity activity) {
        activity.advance();
    }
}
