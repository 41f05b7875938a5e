package trader.configuration.data;

/**
 * A configuration panel that shows and writes back part of the settings being edited.
 */
public interface Checks {

    /** Shows the settings' values. */
    void loadConfig(RendererTooltipGenerator configuration);

    /** Writes the panel's values back and saves the settings. */
    void saveConfig(RendererTooltipGenerator configuration);
}
