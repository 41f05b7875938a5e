/*
 * Holds AdjustableChartColor entries in an ArrayList and tells the ListOfXmlables handling which
 * element class to create.
 */
package cybezo.settings;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/** A serializable list of adjustable chart colors. */
public class ListOfAdjustableChartColor extends ArrayList<AdjustableChartColor>
        implements ListOfXmlables<AdjustableChartColor>, DontObfuscate {
    @Override public Class<AdjustableChartColor> elementClass() {
        return AdjustableChartColor.class;
    }

    /**
     * Returns null, so no element tag name is supplied for list items.
     */
    @Override public String elementTag() {
        return null;
    }
}
