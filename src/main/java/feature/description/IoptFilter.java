/*
 * Starts from the plain renderer's decision and then also rejects tag items whose tag is one of
 * the margin tags; items the plain renderer rejects stay rejected, and non-tag items keep its
 * result.
 */
package feature.description;

import trader.common.tag.Tag;

/** Selects iopt items. */
final class IoptFilter implements ItemPredicate {

    @Override
    public boolean test( DescriptionItem item) {

        boolean inc = DescriptionLoader.getPlainRenderer().test( item);
        if (inc) {
            if (item instanceof TagItem) {
                TagItem ti = (TagItem)item;
                Tag tag = ti.getTag();

                for (int i = 0; i < DescriptionLoader.getMarginTags().length; i++) {
                    if (DescriptionLoader.getMarginTags()[i].equals( tag) ) {
                        inc = false;
                        // One matching margin tag is enough to exclude the item.
                        break;
                    }
                }
            }
        }
        return inc;
    }

    @Override
    public String toString() { return "IOPT Filter"; }

}
