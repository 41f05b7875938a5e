package feature.configure.order.algo;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchanges;
import norrivio.algo.AlgoGenericMap;
import norrivio.algo.Algorithm;

import java.util.Iterator;

import jclient.Contract2;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

/**
 * Map of attribute names paired to input values.
 * 
 */
public class AlgoAttributePresetMap extends AlgoGenericMap<String, AlgoAttributePreset>
{
    
    /**
     * Constructs empty instance of the map.
     */
    public AlgoAttributePresetMap() {
        super();
    }

    /**
     * Constructs instance of the map.
     * 
     * @param map this map copies only label and value fields.
     */
    public AlgoAttributePresetMap(AlgoAttributeMap map) {
        super();
        // Attributes without a value yield presets whose value is null.
        Iterator iterator = map.valueIterator();
        while (iterator.hasNext()) {
            addElement(new AlgoAttributePreset((AlgoAttribute) iterator.next()));
        }
    }

    /** Adds the preset under its name, replacing one of the same name. */
    public void addPreset(AlgoAttributePreset preset) {
        addElement(preset);
    }

    @Override
    public String getPackageName() {
        return "feature.configure.order.algo";
    }
    
    /** The attribute map for the contract; the same as buildAttributeMap. */
    public AlgoAttributeMap build(Contract2 contract, AlgoExchanges exchanges, boolean overwrite)
    {
        return buildAttributeMap(contract, exchanges, overwrite);
    }

    /**
     * Builds an Attribute map from this map, using the attributes of the
     * algorithm named by the strategy selector preset.
     * 
     * @param contract contract.
     * @param exchanges available exchanges.
     * @param overwrite passed on to each preset, see
     *            {@link AlgoAttributePreset#applyToMap}.
     * @return Map that is derived from this one.
     */
    public AlgoAttributeMap buildAttributeMap(Contract2 contract, AlgoExchanges exchanges,
        boolean overwrite)
    {
        AlgoAttributeMap result = new AlgoAttributeMap();
        String exchangeName = null;
        // Only the first strategy selector preset counts. Its value names both the exchange and
        // the algorithm looked up in that exchange.
        Iterator iterator = valueIterator();
        while (iterator.hasNext()) {
            AlgoAttributePreset pair = (AlgoAttributePreset) iterator.next();
            if (pair.isStrategySelector()) {
                exchangeName = pair.getValue();
                break;
            }
        }
        // With no selector, a selector whose value is null, or no exchanges, the result is an
        // empty map.
        if (exchangeName == null || exchanges == null) {
            return result;
        }

        AlgoExchange exchange = exchanges.findExchange(exchangeName);
        Algorithm algorithm = exchange == null? null : exchange.getAlgorithmsMap().get(exchangeName);
        // An unknown exchange or algorithm gives an empty lookup map, so every applyToMap returns
        // null and the result stays empty.
        AlgoAttributeMap attributeMap = algorithm == null? new AlgoAttributeMap()
            : algorithm.getAttributeMap();
        Iterator presets = valueIterator();
        while (presets.hasNext()) {
            AlgoAttributePreset pair = (AlgoAttributePreset) presets.next();
            // Presets whose names are not in the algorithm's attribute map are dropped from the
            // result.
            AlgoAttribute attribute = pair.applyToMap(contract, attributeMap, overwrite);
            if (attribute != null) {
                result.addAttribute(attribute);
            }
        }

        return result;
    }

    /**
     * Checks the value of the first strategy selector preset.
     * 
     * @return false if there is no strategy selector preset.
     */
    @Override
    public boolean hasStrategySelector() {
        // Only the first selector is checked; a later non-empty selector does not make this true.
        Iterator iterator = valueIterator();
        while (iterator.hasNext()) {
            AlgoAttributePreset attribute = (AlgoAttributePreset) iterator.next();
            if (attribute.isStrategySelector()) {
                return StringUtils.isNotEmpty(attribute.getValue());
            }
        }
        return false;
    }

    /**
     * Checks whether the selected strategy is the adaptive one.
     * 
     * @return true if is adaptive
     */
    public boolean isAdaptive() {
        return CollectionUtils.isEqual(getSelectedStrategy(), "Adaptive");
    }

    /** Name of the algo the presets are for: the selected strategy, or null if none. */
    public String getAlgoName() {
        return getSelectedStrategy();
    }

    /**
     * Finds the strategy selector preset and returns its value.
     * 
     * @return name of the selected strategy, or null if none
     */
    public String getSelectedStrategy() {
        // Unlike hasStrategySelector, selectors with a null value are skipped and later ones are
        // tried. An empty value is returned as is.
        Iterator iterator = valueIterator();
        while (iterator.hasNext()) {
            AlgoAttributePreset attribute = (AlgoAttributePreset) iterator.next();
            String value = attribute.getValue();
            if ((value != null)) {
                if (attribute.isStrategySelector()) {
                    return StringUtils.asString((Object) value);
                }
                
            }
        }
        return null;
    }

    /**
     * Copies values from a pair map into this map.
     * 
     * @param map map containing values that will be copied from.
     */
    public void copyFrom(AlgoAttributePresetMap map) {
        // Clearing first means keys absent from the source do not survive. Each preset goes
        // through the copy constructor, so this map never shares preset instances with the source.
        clear();
        for (String key : map.keySet()) {
            put(key, new AlgoAttributePreset(map.get(key)));
        }
    }

    private static String[] sentinels;
    static {
        // At class load the field is still null, so it starts as an array of three null entries.
        // setSentinels replaces it for every user of the class.
        if (getSentinels() == null) {
            setSentinels(new String[3]);
        }
    }

    /**
     * @param sentinels the sentinels to set
     */
    public static void setSentinels(String[] sentinels) {
        AlgoAttributePresetMap.sentinels = sentinels;
    }

    /**
     * @return the sentinels
     */
    public static String[] getSentinels() {
        return sentinels;
    }

}
