package feature.description;

import trader.common.tag.Tags;

/** The empty part of a description: it shows no row, so rendering with it gives an empty table. */
class ColumnSpec2 extends DescriptionSection {

    ColumnSpec2() {
        super(Tags.NONE);
    }

    @Override
    public boolean test(DescriptionItem item) {
        return false;
    }
}
