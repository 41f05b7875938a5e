package trader.configuration.data;

/**
 * A view's observer of its window settings: added to a TraderConfig as its listener, it is told
 * (refresh) each time the settings change so the view shows them again.
 */
public interface ConfigObserver extends ConfigListener {
}
