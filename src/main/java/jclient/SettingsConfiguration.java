package jclient;

import java.util.concurrent.atomic.AtomicBoolean;

import trader.configuration.gui.StatusReporter;

/**
 * The state of the settings dialog the session shares: the status strip its panels report to,
 * and the display and quote switches the panels change.
 */
public class SettingsConfiguration {

    private StatusReporter statusReporter;
    private final Switch displaySettings = new Switch();
    private final Switch forcedQuotes = new Switch();

    /** A setting that is on or off. */
    public static final class Switch {
        private final AtomicBoolean active = new AtomicBoolean();

        public boolean isActive() { return active.get(); }
        public void setActive( boolean on) { active.set( on); }
        public boolean isForced() { return isActive(); }
        public void setForced( boolean on) { setActive( on); }
    }

    /** The status strip, made on first use. */
    private synchronized StatusReporter reporter() {
        if ( statusReporter == null) {
            statusReporter = new StatusReporter( "");
        }
        return statusReporter;
    }

    /** The dialog's parts: the status strip its panels report to. */
    public final class Dialog {
        public StatusReporter statusReporter() { return reporter(); }
        public StatusReporter getStatusReporter() { return reporter(); }
    }

    /** The display settings: whether changed display settings are in force. */
    public final class Display {
        public Switch settings() { return displaySettings; }
    }

    private final Dialog dialog = new Dialog();
    private final Display display = new Display();

    public Dialog gui() { return dialog; }
    public Dialog window() { return dialog; }
    public Dialog getDialog() { return dialog; }
    public Display display() { return display; }
    /** Whether quotes are shown even where the page would hide them. */
    public Switch quotes() { return forcedQuotes; }

    // getStore() waits until feature.configure.ConfigStore and its closure (ConfigurationPlugin) compile.
}
