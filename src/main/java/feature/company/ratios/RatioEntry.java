package feature.company.ratios;

import trader.common.tag.Tag;

/**
 * A ratio value shown in a description; its tag names the period or kind the value is for, or is
 * Tags.NONE when there is nothing to add to the row label.
 */
public interface RatioEntry {

    Tag getTag();
}
