package feature.description;

import trader.common.tag.Tags;

/**
 * The part of a description shown for skeletal structured products: the plain part without the
 * margin rows, as the IOPT filter selects.
 */
class AccessMarkerB extends DescriptionSection {

    private final ItemPredicate filter = new IoptFilter();

    AccessMarkerB() {
        super(Tags.NONE);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return filter.test(item);
    }
}
