/*
 * Runs one confirmation step: if there is nothing to confirm it goes straight to its follow-up,
 * otherwise it prompts the user with a tag formatted with the described items. The answer reaches
 * execute, which on acceptance clears the items and runs the follow-up, and otherwise aborts the
 * model without an error dialog. Because the follow-up is a Runnable, tasks chain: each task's
 * follow-up can be the next task's run. Much of this branches on whether
 * ModelInstance.getSentinel() returns non-null, called "the sentinel is present" below.
 */
package portfolio.model;

import jalrotor.models.Callback;

import java.util.Set;
import java.util.function.Function;

import jutils.StringUtils;

import trader.common.tag.Tag;

class ConfirmationTask<T> implements Runnable, Callback<Boolean> {

    final InvestmentModel model;
    final Set<T> items;
    final Tag tag;
    final Function<? super T, String> describer;
    /**
     * The step that runs after acceptance; in confirmAll it is the next task of the chain, or the
     * final action for the last one.
     */
    private final Runnable onConfirmed;

    public ConfirmationTask(InvestmentModel model, Set<T> items,
                            Function<? super T, String> describer, Tag tag, Runnable onConfirmed) {
        this.model = model;
        this.items = items;
        this.tag = tag;
        this.onConfirmed = onConfirmed;
        this.describer = describer;
    }

    @Override
    public final void run() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // An empty set skips the prompt only when the sentinel is present; otherwise the prompt is
        // shown even with no items.
        if (bLa && items.isEmpty()) {
            onConfirmed.run();
        } else {
            String message = buildMessage();
            model.logMessage("Request confirm " + tag + " for " + items);
            request(message);
        }
    }

    protected void request(String message) {
        // Wraps this task so the user's answer is handled on the model's executor, in order with
        // the model's other tasks.
        model.getTaskRunner().requestConfirmation(model.wrapCallback(this), message);
    }

    protected String buildMessage() {
        // Formats the tag with one argument: the items described by describer and joined by
        // joinLimited with limit 3.
        return tag.format(new String[]{StringUtils.joinLimited(items, describer, 3)});
    }

    @Override
    public void execute(Boolean confirmed) {

        boolean bLa = ModelInstance.getSentinel()!=null;
        if (bLa) {
            if (Boolean.TRUE.equals(confirmed)) {
                // The message is built before the clear below, so the log still lists the items
                // that were confirmed.
                model.logMessage("Confirm: " + buildMessage());
                // Clears the set the caller passed in, not a copy; confirmAll passes the model's
                // own pending-id and corporate-action sets, so acceptance empties them.
                items.clear();
                onConfirmed.run();
                return;
            }
            model.logMessage("Rejected " + buildMessage());
        }

        // Reached on a false or null answer, and on any answer when the sentinel is absent; false
        // stops the abort from showing an error to the user.
        model.abort(new Exception("Rejected: " + buildMessage()), false);
    }
}
