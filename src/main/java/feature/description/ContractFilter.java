/*
 * Decides whether a description item belongs in the contract view by its tag and type. Items with
 * the hidden tag are dropped. Tag items are dropped when their tag is a primary tag, or a
 * fundamental tag for non-custom items. Order items named combo_order or order_note are dropped,
 * and everything else passes.
 */
package feature.description;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** Excludes fundamental and margin items. */
final class ContractFilter implements ItemPredicate {

    @Override
    public boolean test( DescriptionItem item) {

        if (Tags.HIDDEN.equals( item.getTag() ) ) {
            return false;

        } else if (item instanceof TagItem) {
            TagItem ti = (TagItem)item;
            Tag tag = ti.getTag();

            // fund
            for (int i = 0; !ti.isCustom() && i < DescriptionLoader.getFundamentalTags().length; i++) {
                if (DescriptionLoader.getFundamentalTags()[i].equals( tag) ) {
                    return false;
                }
            }

            // margin
            for (int i = 0; i < DescriptionLoader.getPrimaryTags().length; i++) {
                if (DescriptionLoader.getPrimaryTags()[i].equals( tag) ) {
                    return false;
                }
            }

            // not fund or margin
            return true;

        } else if (item instanceof OrderItem) {
            OrderItem oi = (OrderItem)item;
            String tag = oi.getName();

            if ("combo_order".equals( tag) ) {
                return false;

            } else if ("order_note".equals( tag) ) {
                return false;
            }

        } else {
            // leave group item
            return true;
        }

        // Reached only by order items with any other name.
        return true;
    }

    @Override
    public String toString() { return "Contract Filter"; }
}
