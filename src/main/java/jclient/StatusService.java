package jclient;

import trader.configuration.gui.StatusReporter;

/**
 * Holds the status strip of the settings window that is open, so settings panels can report
 * missing or found files and warnings to it.
 */
public class StatusService {

    private volatile StatusReporter reporter;

    /** The strip panels report to; null while no settings window shows one. */
    public StatusReporter getReporter() {
        return reporter;
    }

    /** Called by the settings window when it shows its strip, and with null when it closes. */
    public void setReporter( StatusReporter reporter) {
        this.reporter = reporter;
    }

    public boolean hasReporter() {
        return reporter != null;
    }
}
