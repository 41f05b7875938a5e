package feature.xmlalgo.inline;

import feature.details.common.ElementNode;
import feature.details.common.itr.ItemFilter;

/** Leaves out every row of the inline algo editor but the chosen algorithm's. */
class CompositeFilter implements ItemFilter {

    @Override
    public boolean excludes(ElementNode element) {
        return element instanceof InlineAlgoItem && !((InlineAlgoItem) element).isSelected();
    }
}
