package feature.description;

import trader.common.tag.Tags;

/** The summary part of a description: the margin data rows with the secondary tags. */
class PricingLoader extends DescriptionSection {

    private final ItemPredicate filter = new MarginsDataFilter();

    PricingLoader() {
        super(Tags.NONE);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return filter.test(item);
    }
}
