/*
 * Shows the dialog's description next to the current contract as one message, and hands proceed to
 * the dialog's retry, so continuing from this view does not call moveNext or forward.
 */
package feature.bot.statemachine.states.handlers.alert;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.states.handlers.ViewHandler;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.content.ContractContent;

import java.util.Arrays;
import java.util.List;

class AlertMessageHandler implements ViewHandler {

    final AlertDialog dialog;

    AlertMessageHandler(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public List<BotViewInput> createViews(BotActivity state, ConversationStep step) {
        BotViewInput message = new ContractContent(state.getContext().getContract(), dialog.describe());
        return Arrays.asList(message);
    }

    @Override
    public void proceed(BotActivity state) {
        dialog.retry(state);
    }

}
