package feature.description;

import trader.common.tag.Tags;

/** The row of a description with a field key: the rows whose tag has that key. */
class holdingsExpiriesKey extends DescriptionSection {

    final DescriptionLoader owner;
    private final String key;

    holdingsExpiriesKey(DescriptionLoader owner, String key) {
        super(Tags.NONE);
        this.owner = owner;
        this.key = key;
    }

    @Override
    public boolean test(DescriptionItem item) {
        return item != null && item.getTag() != null && key != null && key.equals(item.getTag().getKey());
    }
}
