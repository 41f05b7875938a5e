package feature.clientqueryengine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The navigation button of a backup panel's fallback answer: runs the answer's task.
 */
class BackupFallbackHandler implements ActionListener {

    final BackupResultPanel owner;
    final PendingTasksResponse response;

    BackupFallbackHandler(BackupResultPanel owner, PendingTasksResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((FallbackResponse) response).getTask().run();
    }
}
