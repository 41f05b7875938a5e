package feature.description;

import trader.common.tag.Tags;

/** The margins part of a description: the rows with the primary (margin) tags. */
class PrimarySection extends DescriptionSection {

    private final ItemPredicate filter = new MarginsFilter();

    PrimarySection() {
        super(Tags.NONE);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return filter.test(item);
    }
}
