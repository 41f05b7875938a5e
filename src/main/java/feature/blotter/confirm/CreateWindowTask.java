/*
 * When run, hands the callback, the selection context and the non-intrusive flag it was built
 * with, plus the owner's window tag, to the owner's createOnEdt.
 */
package feature.blotter.confirm;

import feature.group.GroupFrame;

import jalrotor.models.Callback;

import pelbetec.selection.SelectionContext;

/** Creates the questions window on the event thread, as queueCreate asked. */
class CreateWindowTask implements Runnable {
    private final BlotterQuestionsWindow owner;
    private final Callback<GroupFrame> callback;
    private final SelectionContext selection;
    private final boolean nonIntrusive;

    CreateWindowTask(BlotterQuestionsWindow owner, Callback<GroupFrame> callback, SelectionContext selection,
            boolean nonIntrusive) {
        this.owner = owner;
        this.callback = callback;
        this.selection = selection;
        this.nonIntrusive = nonIntrusive;
    }

    @Override
    public void run() {
        // The tag is fetched from the owner only when the task runs, not when it is built.
        owner.createOnEdt(callback, selection, owner.getWindowTag(), nonIntrusive);
    }
}
