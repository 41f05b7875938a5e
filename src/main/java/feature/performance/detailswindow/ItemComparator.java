package feature.performance.detailswindow;

import java.util.Comparator;
import java.util.List;

/**
 * Orders positions of a breakdown row's items by the items' shares, largest first, so the chart
 * draws the biggest slices first; equal shares keep their order.
 */
class ItemComparator implements Comparator<Integer> {
    private final List<? extends BreakdownItem> items;

    ItemComparator(List<? extends BreakdownItem> items) {
        this.items = items;
    }

    @Override
    public int compare(Integer index1, Integer index2) {
        double share1 = Math.abs(items.get(index1).getShare());
        double share2 = Math.abs(items.get(index2).getShare());
        return Double.compare(share2, share1);
    }
}
