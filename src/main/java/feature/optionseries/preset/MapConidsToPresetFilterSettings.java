/*
 * A HashMap from conid to preset filter settings that also reports, through MapOfXmlables, that
 * its keys are Integer and its only value class is OptionSeriesPresetFilterSettings.
 */
package feature.optionseries.preset;

import java.util.HashMap;

import mivalia.MapOfXmlables;

public class MapConidsToPresetFilterSettings extends HashMap<Integer, OptionSeriesPresetFilterSettings> implements MapOfXmlables<Integer> {

    @Override
    public Class<?>[] getValueClasses() { return value_classes; }

    @Override
    public Class<Integer> getKeyClass() { return Integer.class; }

    private static final Class[] value_classes = { OptionSeriesPresetFilterSettings.class };
}
