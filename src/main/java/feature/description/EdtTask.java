package feature.description;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The estimates part of a description: the rows, or the section, of estimated values. */
class EdtTask extends DescriptionSection {

    private static final Tag[] ESTIMATE_TAGS = { Tags.ESTIMATE_HINT, Tags.PERCENT_ESTIMATE };

    EdtTask() {
        super(Tags.ESTIMATE_HINT);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return hasTag(item, ESTIMATE_TAGS);
    }
}
