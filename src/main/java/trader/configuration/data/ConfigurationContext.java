package trader.configuration.data;

/**
 * What the configuration dialog hands a page when it loads or saves it: the settings being edited.
 */
public interface ConfigurationContext {

    /** The settings the page reads its values from and writes them back to. */
    RendererTooltipGenerator getSettings();
}
