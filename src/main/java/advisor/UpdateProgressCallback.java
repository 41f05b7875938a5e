/*
 * Forwards each per-entity update result straight to the completion callback, success or failure
 * alike. It also counts the results so it can log once when total of them have arrived.
 */
package advisor;

class UpdateProgressCallback implements jutils.async.AsyncCallback<Boolean> {

    int received;
    final String label;
    final jutils.async.AsyncCallback completion;
    final int total;
    final FAController controller;

    UpdateProgressCallback(FAController controller, String label, jutils.async.AsyncCallback completion, int total) {
        this.controller = controller;
        this.label = label;
        this.completion = completion;
        this.total = total;
        received = 0;
    }

    @Override
    public void onSuccess(Boolean result) {
        FAController.getLogger().trace("{}-received success: {}", label, result.toString());
        completion.onSuccess(result);
        countCompletion();
    }

    @Override
    public void onFailure(Throwable throwable) {
        FAController.getLogger().error(label + ": Received error - " + throwable.toString(), throwable);
        completion.onFailure(throwable);
        countCompletion();
    }

    /**
     * Failures count too. The done message is logged only when received equals total exactly, for
     * example on the fourth result when total is 4, and never again for later results.
     */
    private void countCompletion() {
        received++;
        if (received == total) {
            FAController.getLogger().info(label + ": done with updating Entities: total=" + total);
        }
    }
}
