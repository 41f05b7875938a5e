package feature.description;

import trader.common.tag.Tags;

/** The fundamentals part of a description: the rows with fundamental tags. */
class PatternMatch extends DescriptionSection {

    PatternMatch() {
        super(Tags.FUNDAMENTALS);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return hasTag(item, DescriptionLoader.getFundamentalTags());
    }
}
