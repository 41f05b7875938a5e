/*
 * Indexes option series in four nested hash maps, by currency, exercise style, option style and
 * key, so a series can be looked up by all four. add builds any missing level on demand, and find
 * walks the same path, returning null as soon as a level is absent. collectNodes flattens every
 * registered series into the expiry nodes it holds.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registry of option series grouped by currency, ExStyle, OptStyle and the series key.
 */
public class OptionChainRegistry {
    private final Map<Currency, Map<ExStyle, Map<OptStyle, Map<String, OptionSeries>>>> contracts =
        new HashMap<Currency, Map<ExStyle, Map<OptStyle, Map<String, OptionSeries>>>>();


    public void clear() {
        contracts.clear();
    }


    public void add(OptionSeries series) {

        Map<ExStyle, Map<OptStyle, Map<String, OptionSeries>>> esMap = contracts.get(series.getCurrency());
        if (esMap == null) {
            esMap = new HashMap<ExStyle, Map<OptStyle, Map<String, OptionSeries>>>();
            contracts.put(series.getCurrency(), esMap);
        }

        Map<OptStyle, Map<String, OptionSeries>> osMap = esMap.get(series.getExStyle());
        if (osMap == null) {
            osMap = new HashMap<OptStyle, Map<String, OptionSeries>>();
            esMap.put(series.getExStyle(), osMap);
        }

        Map<String, OptionSeries> uMap = osMap.get(series.getOptStyle());
        if (uMap == null) {
            uMap = new HashMap<String, OptionSeries>();
            osMap.put(series.getOptStyle(), uMap);
        }

        // A second series with the same currency, styles and key replaces the first.
        uMap.put(nullToEmpty(series.getKey()), series);
    }


    public OptionSeries find(Currency currency, ExStyle exStyle, OptStyle optStyle, String key) {

        Map<ExStyle, Map<OptStyle, Map<String, OptionSeries>>> esMap = contracts.get(currency);
        if (esMap == null) {
            return null;
        }

        Map<OptStyle, Map<String, OptionSeries>> osMap = esMap.get(exStyle);
        if (osMap == null) {
            return null;
        }

        Map<String, OptionSeries> uMap = osMap.get(optStyle);
        // The key is normalised the same way as in add, so a series added with a null key is found
        // with either null or an empty string.
        return uMap == null ? null : uMap.get(nullToEmpty(key));
    }


    /**
     * Series without a key are stored under the empty string.
     */
    private static String nullToEmpty(String key) {
        return key == null ? "" : key;
    }


    /**
     * The registry is built from HashMaps, so the order of series, and thus of nodes, is
     * unspecified; each series' expiries are appended together in the order getExpiries gives
     * them.
     */
    public List<ExpiryNode> collectNodes() {
        List<ExpiryNode> nodes = new ArrayList<ExpiryNode>();
        for (Map<ExStyle, Map<OptStyle, Map<String, OptionSeries>>> esMap : contracts.values()) {
            for (Map<OptStyle, Map<String, OptionSeries>> osMap : esMap.values()) {
                for (Map<String, OptionSeries> uMap : osMap.values()) {
                    addNodes(uMap.values(), nodes);
                }
            }
        }

        return nodes;
    }


    /**
     * Appends the expiries of every series to the caller's list; a null collection adds nothing.
     */
    public static void addNodes(Collection<OptionSeries> series, List<ExpiryNode> nodes) {
        if (series == null) {
            return;
        }
        for (OptionSeries seriesItem : series) {
            nodes.addAll(seriesItem.getExpiries());
        }
    }
}
