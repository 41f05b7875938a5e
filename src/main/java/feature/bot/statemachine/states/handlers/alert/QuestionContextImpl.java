/*
 * Adapts one AlertDialog and one BotActivity to the QuestionContext that alert questions use.
 * Finish, retry, forward and moveNext go to the dialog with the activity passed in the call, not
 * the stored one. The contract and bot context come from the activity captured at construction.
 * The flow is reached through the dialog's state holder session.
 */
package feature.bot.statemachine.states.handlers.alert;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.states.handlers.alert.questions.QuestionContext;

import jclient.Contract2;

class QuestionContextImpl implements QuestionContext {

    final AlertDialog dialog;
    final BotActivity state;

    QuestionContextImpl(AlertDialog dialog, BotActivity state) {
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void finish(BotActivity state) {
        dialog.finish(state);

    }

    @Override
    public AlertFlow getFlow() {
        return AlertDialog.getStateHolder(dialog).getSession().getFlow();
    }

    @Override
    public Contract2 getContract() {
        return state.getContext().getContract();
    }

    @Override
    public void retry(BotActivity state) {
        dialog.retry(state);
    }

    @Override
    public void forward(BotActivity state) {
        dialog.forward(state);

    }

    @Override
    public void moveNext(BotActivity state) {
        dialog.moveNext(state);
    }

    @Override
    public BotContext getContext() {

        return state.getContext();
    }

}
