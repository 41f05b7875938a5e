/*
 * An XML-listable list of WeightSliderConfiguration elements, with cached lookups for the first
 * entry whose isLeft is true and the first whose isRight is true.
 */
package scanner.filter;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

public class WeightSliderConfigurations extends ArrayList<WeightSliderConfiguration> implements ListOfXmlables<WeightSliderConfiguration> {
    @Override
    public Class<? extends WeightSliderConfiguration> getElementClass() {
        return WeightSliderConfiguration.class;
    }

    @Override
    public String getElementName() {
        return null;
    }

    public WeightSliderConfiguration getAt(int i) {
        return get(i);
    }

    /**
     * Holds the first isLeft entry once one is found. A miss is not cached, so each call that
     * finds nothing rescans the list.
     */
    private transient WeightSliderConfiguration enabledCache;

    /**
     * Example: for [a(left=false), b(left=true), c(left=true)] the result is b, and later calls
     * return b from the cache without scanning.
     */
    public WeightSliderConfiguration firstEnabled() {
        if (enabledCache != null) {
            return enabledCache;
        }
        for (WeightSliderConfiguration slider : this) {
            if (slider.isLeft()) {
                enabledCache = slider;
                return slider;
            }
        }
        return null;
    }

    /**
     * Same scheme as enabledCache, but based on isRight.
     */
    private transient WeightSliderConfiguration visibleCache;

    public WeightSliderConfiguration firstVisible() {
        if (visibleCache != null) {
            return visibleCache;
        }
        for (WeightSliderConfiguration slider : this) {
            if (slider.isRight()) {
                visibleCache = slider;
                return slider;
            }
        }
        return null;
    }
}
