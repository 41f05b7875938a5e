package feature.description;

import trader.common.tag.Tags;

/**
 * The plain part of a description: everything but the fundamental and margin rows and the combo
 * and order notes, as the contract filter selects.
 */
class Flags extends DescriptionSection {

    private final ItemPredicate filter = new ContractFilter();

    Flags() {
        super(Tags.NONE);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return filter.test(item);
    }
}
