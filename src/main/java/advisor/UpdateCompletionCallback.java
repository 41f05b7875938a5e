/*
 * Turns the results of total per-entity updates into one outcome on the completion callback. While
 * getGuards() is null, successes are counted, and completion succeeds once exactly total of them
 * have arrived. The first failure forwards its exception and sets failed, after which later
 * successes and failures are ignored.
 */
package advisor;

class UpdateCompletionCallback implements jutils.async.AsyncCallback<Boolean> {

    int attempts;
    boolean failed;
    final String label;
    final int total;
    final jutils.async.AsyncCallback completion;
    final FAController controller;

    UpdateCompletionCallback(FAController controller, String label, int total, jutils.async.AsyncCallback completion) {
        this.controller = controller;
        this.label = label;
        this.total = total;
        this.completion = completion;
        attempts = 0;
    }

    @Override
    public void onSuccess(Boolean received) {
        FAController.getLogger().trace("{}-received success: {}", label, received.toString());
        if (FAController.getGuards() == null) {
            if (failed) {
                return;
            }
            attempts++;
        }
        if (FAController.getGuards() == null) {
            // Example: with total 3, the first two successes return here and the third calls
            // completion.onSuccess(true).
            if (attempts != total) {
                return;
            }
        }
        completion.onSuccess(Boolean.valueOf(true));
        FAController.getLogger().info("{}: done with updating {} entities", label, (Object) total);
    }

    @Override
    public void onFailure(Throwable throwable) {
        FAController.getLogger().error(label + ": Received error - " + throwable.toString(), throwable);
        if (FAController.getGuards() == null) {
            if (failed) {
                return;
            }
            failed = true;
        }
        completion.onFailure(throwable);
    }
}
