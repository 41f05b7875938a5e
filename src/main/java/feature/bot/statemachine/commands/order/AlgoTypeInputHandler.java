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
        // A picked algo becomes the order's strategy, which the algo type rule then finds.
        String algo = algoNameOf(choice);
        if (algo == null) {
            // Next and back move the conversation themselves.
            activity.process(choice);
            return;
        }
        command.getSession().getAlgoAttributes().setStrategy(veldaren.AlgoSelection.fromDefault(algo));
        activity.process(choice);
        if (command.getValidator().validate(command.getSession(), null) == null) {
            command.sendNext(activity);
        } else {
            activity.retry();
        }
    }

    // The strategy name of the offered algo: "AccuDistr" for Accumulate/Distribute, pctVol for
    // Percent of Volume; none for the next and back buttons.
    private static String algoNameOf(Choice choice) {
        if ("Accumulate/Distribute".equals(choice.getLabel())) {
            return "AccuDistr";
        }
        return "Percent of Volume".equals(choice.getLabel()) ? feature.algotrader.AlgoParams2.PCT_VOL : null;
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
