package feature.blotter.confirm;

import trader.common.tag.Tag;

/**
 * A choice of the incoming ticket settings, shown to the user by its tag.
 */
public interface TaggedChoice {

    /** The tag whose text shows the choice. */
    Tag tag();
}
