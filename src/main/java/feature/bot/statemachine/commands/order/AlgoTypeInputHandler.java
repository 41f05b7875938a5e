package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.concurrent.CompletableFuture;

/**
 * Takes the algo type the user typed. A reply naming one of the offered algos ("percent of
 * volume", "accumulate", ...) counts as picking it; the prompt moves on once the order passes the
 * algo type rule, and any other reply asks it again.
 */
class AlgoTypeInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final AlgoTypeCommand command;

    AlgoTypeInputHandler(AlgoTypeCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        Choice choice = findChoice(activity, activity.getContext().getQuery());
        if (choice == null) {
            activity.retry();
            return;
        }
        activity.process(choice);
        if (command.getValidator().validate(command.getSession(), null) == null) {
            command.sendNext(activity);
        } else {
            activity.retry();
        }
    }

    // The offered choice whose label contains the reply, ignoring case; null when none does.
    private static Choice findChoice(BotActivity activity, String query) {
        CompletableFuture<Message2> message = activity.getPendingMessage();
        if (query == null || query.trim().isEmpty() || message == null || !message.isDone()
                || message.isCompletedExceptionally()) {
            return null;
        }
        String reply = query.trim().toLowerCase();
        for (Choice choice : message.join().getChoices()) {
            if (choice.getLabel() != null && choice.getLabel().toLowerCase().contains(reply)) {
                return choice;
            }
        }
        return null;
    }
}
