package feature.clientqueryengine;

/**
 * The navigation button of a permissions panel whose answer has a link: opens the link in the
 * system browser, as the link of a plain result panel does.
 */
class PermsActionListener extends LinkClickHandler {

    PermsActionListener(PermsResultPanel owner, PendingTasksResponse response) {
        super(owner, response);
    }
}
