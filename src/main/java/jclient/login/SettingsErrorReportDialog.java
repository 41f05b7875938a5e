/*
 * Error report dialog tied to a SettingsStore; it clears the store's report dialog reference
 * whenever it is disposed.
 */
package jclient.login;

import javax.swing.JFrame;

class SettingsErrorReportDialog extends ErrorReportDialog {

    final SettingsStore settings;

    SettingsErrorReportDialog(SettingsStore settings, JFrame parent, String module) {
        super(parent, module);
        this.settings = settings;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared after super.dispose(), on every route that disposes, including submit and
        // recover-only.
        SettingsStore.setReportDialog(settings, null);
    }
}
