package feature.blotter;

import feature.configure.plugins.custom.BlotterLayoutPlugin;
import feature.configure.plugins.custom.BlotterLayoutsPlugin;
import feature.destination.Destination;

/**
 * Builds what blotter windows show: their contents (of type T), the models behind them, and the
 * default layout settings of a window in the configuration.
 */
public interface BlotterContentSource<T> {

    /** Content for the default destination of the current user. */
    T createDefaultContent();

    /** Content for the destination. */
    T createContent(Destination destination);

    /** Model for the default destination of the current user. */
    BlotterModel createDefaultModel();

    /** Model for the destination. */
    BlotterModel createModelFor(Destination destination);

    /** Model behind the content. */
    BlotterModel createModel(T content);

    /** Default layout settings of the named blotter window, under the parent settings node. */
    BlotterLayoutPlugin buildPluginSettings(BlotterLayoutsPlugin parent, String name);
}
