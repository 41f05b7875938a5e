package feature.description;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * One entry of a contract description, known by its tag.
 */
public interface DescriptionItem {

    /** Placeholder entry; searches never match it. */
    DescriptionItem EMPTY = new DescriptionItem() {
        @Override
        public Tag getTag() {
            return Tags.NONE;
        }

        @Override
        public String toString() {
            return "EMPTY";
        }
    };

    Tag getTag();
}
