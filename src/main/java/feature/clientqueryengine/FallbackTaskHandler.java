package feature.clientqueryengine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The navigation button of a permissions panel's fallback answer: runs the answer's task.
 */
class FallbackTaskHandler implements ActionListener {

    final PermsResultPanel owner;
    final PendingTasksResponse response;

    FallbackTaskHandler(PermsResultPanel owner, PendingTasksResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((FallbackResponse) response).getTask().run();
    }
}
