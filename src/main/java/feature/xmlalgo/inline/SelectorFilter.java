package feature.xmlalgo.inline;

import feature.details.common.ElementNode;
import feature.details.common.itr.ItemFilter;

/** Leaves out the rows that are not offered for the order. */
class SelectorFilter implements ItemFilter {

    @Override
    public boolean excludes(ElementNode element) {
        return element == null || !element.isAvailable();
    }
}
