package trader.configuration.data;

/**
 * The settings a configuration page edits; the page saves them once its changes are written.
 */
public interface RendererTooltipGenerator {

    /** Stores the settings. */
    void save();
}
