/*
 * Accepts only tag items whose tag appears among the loader's secondary tags; any other item, such
 * as a group or order item, is rejected.
 */
package feature.description;

import trader.common.tag.Tag;

/** Selects margin data items. */
final class MarginsDataFilter implements ItemPredicate {

    @Override
    public boolean test( DescriptionItem item) {
        if (item instanceof TagItem) {
            Tag tag = ((TagItem)item).getTag();

            // Linear scan that fetches the tag array from the loader on each pass.
            for (int i = 0; i < DescriptionLoader.getSecondaryTags().length; i++) {
                if (DescriptionLoader.getSecondaryTags()[i].equals( tag) ) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public String toString() { return "Margins Data Filter"; }
}
