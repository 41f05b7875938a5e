package feature.clientqueryengine;

/**
 * The navigation button of a backup panel whose answer has a link: opens the link in the system
 * browser, as the link of a plain result panel does.
 */
class BackupLinkClickHandler extends LinkClickHandler {

    BackupLinkClickHandler(BackupResultPanel owner, PendingTasksResponse response) {
        super(owner, response);
    }
}
