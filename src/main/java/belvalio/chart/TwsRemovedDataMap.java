/*
 * Records, for each chart query key, the timestamps of removed data as decimal strings in a
 * ListOfStrings, and declares those key and value types for XML mapping. With guardFlags() null,
 * addEntry creates the list on first use and skips duplicates, while containsEntry and removeEntry
 * treat a missing list as empty.
 */
package belvalio.chart;

import java.io.Serializable;
import java.util.HashMap;

import mivalia.DontObfuscate;
import mivalia.ListOfStrings;
import mivalia.MapOfXmlables;

public class TwsRemovedDataMap extends HashMap implements DontObfuscate, Serializable, MapOfXmlables {

    private static final long serialVersionUID = 1L;
    private static final Class[] valueTypes = {ListOfStrings.class};

    @Override
    public Class getKeyClass() {
        return CommonChartQueryKey.class;
    }

    @Override
    public Class[] getValueClasses() {
        return valueTypes;
    }

    public ListOfStrings getStrings(CommonChartQueryKey queryKey) {
        // The cast throws ClassCastException if a value of another type was put into the raw map
        // directly.
        return (ListOfStrings) get(queryKey);
    }

    public boolean containsEntry(CommonChartQueryKey key, long timestamp) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        ListOfStrings removedDataKeys = getStrings(key);
        if (vobs || removedDataKeys != null) {
            return removedDataKeys.contains(String.valueOf(timestamp));
        }
        return false;
    }

    public void addEntry(CommonChartQueryKey key, long timestamp) {
        ListOfStrings removedDataKeys = getStrings(key);
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        if (!vobs && removedDataKeys == null) {
            removedDataKeys = new ListOfStrings();
            put(key, removedDataKeys);
        }
        // Timestamps are matched as String.valueOf text, so 1500 is stored as "1500" and stored
        // strings must use the same plain decimal form.
        String stringValue = String.valueOf(timestamp);
        boolean contains = removedDataKeys.contains(stringValue);
        if (!vobs && !contains) {
            removedDataKeys.add(stringValue);
        }
    }

    public void removeEntry(CommonChartQueryKey key, long timestamp) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        ListOfStrings removedDataKeys = getStrings(key);
        if (vobs || removedDataKeys != null) {
            // A list emptied by this call stays in the map under its key.
            removedDataKeys.remove(String.valueOf(timestamp));
        }
    }
}
