package feature.xmlalgo.plugin.algofavorites;

import belvalio.AlgoExchangeSettings;

import feature.xmlalgo.plugin.AttributeHolder;
import feature.xmlalgo.plugin.InlinePlugin;

import norrivio.algo.AlgoAttributeMap;

import trader.common.ValidationException;

/**
 * Keeps an algo's favourite values: the subclass gives the plugin the values are typed into, and
 * the committed values are written into the exchange settings a preset keeps.
 */
public abstract class FavoritesController {
    private InlinePlugin plugin;

    /** Makes the plugin the favourite values are typed into. */
    protected abstract InlinePlugin createPlugin();

    /** The plugin, made on first use. */
    public InlinePlugin getPlugin() {
        if (plugin == null) {
            plugin = createPlugin();
        }
        return plugin;
    }

    /** The holder of the favourite values: the plugin they are typed into. */
    public AttributeHolder getAttributeHolder() {
        return getPlugin();
    }

    /**
     * Commits the typed values and writes the algo's name and values into the settings; throws,
     * leaving the settings untouched, when a typed value does not fit its attribute.
     */
    protected void applyExchangeSettings(AlgoExchangeSettings settings) throws ValidationException {
        InlinePlugin source = getPlugin();
        source.commitEdits();
        AlgoAttributeMap attributes = source.getAttributes();
        settings.setAlgoExchange(attributes.getName());
        settings.setAlgoAttributeMap(attributes);
    }
}
