/*
 * Accepts an item only when the plain, ratios and fundamental renderers all reject it; the checks
 * run in that order and stop at the first renderer that accepts.
 */
package feature.description;

/** Selects items that none of the other filters accept. */
final class OrderFilter implements ItemPredicate {

    @Override
    public boolean test( DescriptionItem item) {

        if (DescriptionLoader.getPlainRenderer().test( item)) {
            return false;
        }
        if (DescriptionLoader.getRatiosRenderer().test( item)) {
            return false;
        }
        if (DescriptionLoader.getFundamentalRenderer().test( item)) {
            return false;
        }

        return true;
    }


    @Override
    public String toString() { return "Order Filter"; }
}
