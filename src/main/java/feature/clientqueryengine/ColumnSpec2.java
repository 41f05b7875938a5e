package feature.clientqueryengine;

/**
 * The navigation button of a backup panel whose answer has a link: opens the link in the system
 * browser, as the link of a plain result panel does.
 */
class ColumnSpec2 extends LinkClickHandler {

    ColumnSpec2(BackupResultPanel owner, PendingTasksResponse response) {
        super(owner, response);
    }
}
