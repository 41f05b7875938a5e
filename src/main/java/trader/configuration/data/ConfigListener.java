package trader.configuration.data;

/** Told when the settings it was added to change, so the view can refresh. */
public interface ConfigListener {
    void refresh();
}
