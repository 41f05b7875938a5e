package cybezo.settings;

import java.util.HashMap;
import java.util.Map;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

/* Maps indicator series keys to their chart colors, and implements MapOfXmlables. */
@SuppressWarnings("serial")
class IndicatorColorMap extends HashMap<IndicatorSeriesKeyParamless,AdjustableChartColor>
        implements MapOfXmlables<IndicatorSeriesKeyParamless>, DontObfuscate, Cloneable {

    @Override public Class<IndicatorSeriesKeyParamless> keyClass() {
        return IndicatorSeriesKeyParamless.class;
    }

    @Override public Class<?>[] valueClasses() {
        return new Class<?>[] {AdjustableChartColor.class};
    }

    /** Makes a new instance. The contained indicator keys remain the same, but their AdjustableChartColors are
     * separate copies. */
    @Override public IndicatorColorMap clone() {
        // A fresh map is built rather than using super.clone(), so the result gets its own entries
        // and colors.
        IndicatorColorMap im = new IndicatorColorMap();

        for (Map.Entry<IndicatorSeriesKeyParamless,AdjustableChartColor> en : entrySet() ) {
            // Keys are shared by both maps, so a key changed after insertion would break lookups
            // in both.
            im.put(en.getKey(), en.getValue().copy() );
        }

        return im;
    }
}
