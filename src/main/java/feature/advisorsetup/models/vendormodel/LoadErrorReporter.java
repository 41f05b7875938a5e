/*
 * Builds a "Loading Error" text from the engine's current location and the error message, logs it,
 * and, if enabled, advances the shared counter in EdtTask.
 */
package feature.advisorsetup.models.vendormodel;

import jutils.StringUtils;

class LoadErrorReporter implements Runnable {
    final Throwable error;
    final WebAppPanelHolder panelHolder;

    LoadErrorReporter(WebAppPanelHolder panelHolder, Throwable error) {
        this.panelHolder = panelHolder;
        this.error = error;
    }

    @Override
    public void run() {
        // The counter is read before the message is built, so the increment below is based on this
        // value.
        int counter = EdtTask.counter();
        String details;
        if (this.error != null) {
            String location = VendorModelWebAppPanel.getEngine(this.panelHolder.panel).getLocation();
            details = location + "\n" + this.error.getMessage();
        } else {
            String location = VendorModelWebAppPanel.getEngine(this.panelHolder.panel).getLocation();
            details = location + "\nUnexpected Error.";
        }

        String loadError = "Loading Error: " + details;
        VendorModelWebAppPanel.logger.error("VendorModelWebAppPanel: " + loadError);
        if (StringUtils.isEnabled()) {
            int next = counter + 1;
            EdtTask.setCounter(next);
        }

    }
}
