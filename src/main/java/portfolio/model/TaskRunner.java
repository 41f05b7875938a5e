package portfolio.model;

import java.util.List;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.Order;

/**
 * The view an investment model runs in: it shows the model's progress and messages and asks the
 * user to confirm the model's steps. The user's answers come back through the callbacks.
 */
public interface TaskRunner {

    /** Shows the progress of the step named by the key. */
    void refresh(String key);

    /** Redraws the view from the model's current state. */
    void refresh();

    /** Ends the progress display once the model has stopped. */
    void stop();

    /** Shows the message; the task runs once the user has closed it. */
    void showMessage(Runnable onClosed, String message);

    /** Shows the message, as an error when asked. */
    void showMessage(String message, boolean error);

    /** Tells the user what is about to happen, then runs the task. */
    void runAfterNotice(Runnable task, String message);

    /** Asks the user to confirm; the callback gets the answer. */
    void requestConfirmation(Callback<Boolean> callback, String message);

    /** Asks the user to confirm the accounts; the task runs once they are confirmed. */
    void requestAccountConfirmation(Runnable onConfirmed, String message);

    /** Shows the crossings a trial run found and asks whether to go on with them. */
    void confirmCrossing(List<Crossing> crossings, boolean fromMoreButton, Callback<Boolean> callback);

    /** Asks whether the accounts may be fully divested. */
    void confirmFullDivest(List<AccountSpec> accounts, Callback<Boolean> callback);

    /** Marks the order as rejected in the view. */
    void reportRejectedOrder(Order order);

    /** Tells the view the model was aborted; a null message shows nothing, retry offers a new run. */
    void onAborted(String message, boolean retry);
}
