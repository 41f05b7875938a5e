/*
 * Asks for the trigger time of a TIME alert in the format shown in the prompt. prepare returns a
 * completed future holding only two buttons. Retry re-asks through retry, skip calls moveNext, and
 * the prompt has no accept button.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;

import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;

public class TimeQuestion extends AlertQuestion {
    public TimeQuestion(QuestionContext context) {
        super("alertTime", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        builder.setText("Please enter a time (YYYYMMDD HH:MM:SS).");
        builder.addButton(Button.RETRY, this::onTimeEntered);
        builder.addButton(Button.SKIP, this::onBack);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isNeeded() {
        // Needed for a non-default TIME draft only while both the date and the time of timeAsOf
        // are empty. If either part is filled, the step is skipped.
        return AlertDraft.isNotDefault(this.getCondition())
            && getCondition().getType() == BotAlertType.TIME
            && StringUtils.isEmpty(getCondition().getTimeAsOf().getDate())
            && StringUtils.isEmpty(getCondition().getTimeAsOf().getTime());
    }

    private void onBack(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }

    private void onTimeEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.retry(activity);
    }
}
