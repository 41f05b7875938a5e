/*
 * Builds a localized load-failure message from the engine's current location plus the error
 * message, or a generic unexpected-error phrase when the error is null, then logs it with the
 * throwable.
 */
package feature.webapp;

import ji18n.Language;

class LoadErrorReporter implements Runnable {
    final Throwable error;
    final LoadFailureListener owner;

    LoadErrorReporter(LoadFailureListener owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        String errorDescription = error != null ? owner.loadTask.owner.engine.getLocation() + "\n" + error.getMessage()
                : owner.loadTask.owner.engine.getLocation() + "\n" + Language.get("Unexpected_error") + ".";
        String errorMessage = Language.get("Loading_error") + errorDescription;
        WebPanel.getLogger().error(errorMessage, error);
    }
}
