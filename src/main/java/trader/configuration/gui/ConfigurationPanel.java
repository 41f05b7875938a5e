package trader.configuration.gui;

/** A settings panel that reports its status through the reporter of the dialog showing it. */
public interface ConfigurationPanel {
    void setView(StatusReporter reporter);
}
