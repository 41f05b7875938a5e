/*
 * Keeps preset filter settings per conid in a size-bounded, least-recently-used store: a map holds
 * the settings and a linked list of conids records access order, oldest first. put and get both
 * move the conid to the end of the list, and put evicts from the front once the list exceeds the
 * limit, so map and list must be updated together. ensureCollections recreates either structure if
 * it is null, so both public methods work even when a field was never set.
 */
package feature.optionseries.preset;

import feature.optionseries.LinkedListOfConids;

import java.util.Map;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.option.data.RendererShapeSelector;

public class OptionSeriesPresetFilterSettingsCache implements RendererShapeSelector<Integer, OptionSeriesPresetFilterSettings>,
        DontObfuscate {
    /**
     * Returns the live map, not a copy, so changes made through it bypass the access list and
     * eviction.
     */
    @Override
    public Map<Integer, OptionSeriesPresetFilterSettings> getMap() {
        ensureCollections();
        return m_mapConidsToFilterSettings;
    }

    /**
     * Default bound of 100 entries.
     */
    public OptionSeriesPresetFilterSettingsCache() {
        m_mapConidsToFilterSettings = new MapConidsToPresetFilterSettings();
        m_listOfConids = new LinkedListOfConids();
        m_limit = defaultLimit;
    }

    public OptionSeriesPresetFilterSettingsCache(int limit) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        /** Same as {@link #OptionSeriesPresetFilterSettingsCache()} */
        m_mapConidsToFilterSettings = new MapConidsToPresetFilterSettings();
        m_listOfConids = new LinkedListOfConids();
        m_limit = defaultLimit;
        /** Update limit value */
        m_limit = limit;

        if (!StringUtils.getFlag())
            OptionSeriesPresetFilterSettings.setSentinel(new int[2]);
    }

    /**
     * Example with limit 2: put 1, put 2, put 3 leaves the list as [2,3] and removes conid 1 from
     * the map; putting 2 again only moves it to the end.
     */
    @Override
    public void put(Integer conid, OptionSeriesPresetFilterSettings settings) {
        ensureCollections();

        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        m_mapConidsToFilterSettings.put(conid, settings);

        int[] iArr1 = iArr;
        /** update tracking list to support auto-removal when m_limit is exceeded */
        m_listOfConids.remove(conid);
        m_listOfConids.addLast(conid);

        /** Evict least recently accessed conid entries from map */
        LinkedListOfConids list = m_listOfConids;
        if ((iArr1 == null) && (list.size() > m_limit)){
            /** Remove from both map and queue */
            m_mapConidsToFilterSettings.remove(m_listOfConids.removeFirst());
        }

        if (iArr1 != null) {
            boolean flag = StringUtils.getFlag();
            StringUtils.setFlag(flag);
        }
    }

    /**
     * A hit moves the key to the end of the list, making it the most recently used; a miss returns
     * null without touching the list.
     */
    @Override
    public OptionSeriesPresetFilterSettings get(Integer key) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        ensureCollections();
        int[] iArr1 = iArr;
        boolean mapContainsKey = m_mapConidsToFilterSettings.containsKey(key);
        if (iArr1 == null) {
            if (!mapContainsKey)
                return null;
            m_listOfConids.remove(key);
        }
        m_listOfConids.addLast(key);
        return m_mapConidsToFilterSettings.get(key);
    }

    /** Ensure collections are initialized */
    private void ensureCollections() {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        OptionSeriesPresetFilterSettingsCache cache = this;
        /** Create the following map only if it doesn't exist */
        if (iArr == null) {
            if (cache.m_mapConidsToFilterSettings == null)
                m_mapConidsToFilterSettings = new MapConidsToPresetFilterSettings();
            cache = this;
        }

        /** Create the following queue only if it doesn't exist */
        if (iArr == null) {
            if (cache.m_listOfConids != null)
                return;
            cache = this;
        }

        cache.m_listOfConids = new LinkedListOfConids();
    }

    private static final int defaultLimit = 100;
    private MapConidsToPresetFilterSettings m_mapConidsToFilterSettings;
    private LinkedListOfConids m_listOfConids;
    private int m_limit;
}
