package feature.configure.data_holders;

/**
 * A settings section that its listeners can ask to refresh its view or to apply the current
 * settings again.
 */
interface ConfigController {

    /** Updates the shown state from the current settings. */
    void refresh();

    /** Applies the settings after a change that affects this section. */
    void apply();
}
