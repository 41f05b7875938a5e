package jclient.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the update settings the server sent to the VM options of the install: resets the
 * update channel and turns nightly builds on where asked.
 */
class UpdateSettingsTask implements Runnable, ActionListener {

    UpdateSettingsTask() {
    }

    @Override
    public void run() {
        InstallerSupport.resetChannelIfNeeded();
        InstallerSupport.enableNightlyIfNeeded();
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        run();
    }
}
