/*
 * Passes the answer text of an AnswerCommand to the alert flow, so a typed reply answers the
 * question currently asked.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.nlp.Guard;
import feature.bot.statemachine.commands.AnswerCommand;
import feature.bot.statemachine.conversation.CommandHandler;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;

/**
 * Answers the current question
 */
public class AnswerCommandHandler implements CommandHandler {

    private final AlertFlow alert;

    public AnswerCommandHandler(AlertFlow alert) {
        this.alert = alert;
    }

    @Override
    public boolean accepts(Guard guard) {
        return guard instanceof AnswerCommand;
    }

    @Override
    public void handle(Guard guard) {
        int[] cache = AlertQuestion.getCache();
        // With no cache, any other kind of guard is ignored; once the cache is set, the check is
        // skipped and the guard is cast to AnswerCommand directly.
        if (cache == null && !accepts(guard)) {
            return;
        }
        onCommand((AnswerCommand) guard);
    }

    private void onCommand(AnswerCommand command) {
        alert.answer(command.getAnswer());
    }

}
