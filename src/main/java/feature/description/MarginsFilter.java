/*
 * Accepts only tag items whose tag is among the loader's primary tags, the same tags
 * ContractFilter uses to drop tag items, so the two filters split tag items on that rule.
 */
package feature.description;

import trader.common.tag.Tag;

/** Select margin items. */
final class MarginsFilter implements ItemPredicate {

    @Override
    public boolean test( DescriptionItem item) {
        if (item instanceof TagItem) {
            Tag tag = ((TagItem)item).getTag();

            for (int i = 0; i < DescriptionLoader.getPrimaryTags().length; i++) {
                if (DescriptionLoader.getPrimaryTags()[i].equals( tag) ) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public String toString() { return "Margins Filter"; }
}
