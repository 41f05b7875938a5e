package feature.desktop;

import java.util.Comparator;
import java.util.List;

/**
 * Orders frames by the position of their names in a saved stacking order; frames not named there
 * go last, in their current order.
 */
final class ZOrderComparator implements Comparator<Object> {
    final DesktopPane pane;
    final List<?> savedOrder;

    ZOrderComparator(DesktopPane pane, List<?> savedOrder) {
        this.pane = pane;
        this.savedOrder = savedOrder;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(rank((DesktopFrame) a), rank((DesktopFrame) b));
    }

    private int rank(DesktopFrame frame) {
        int index = savedOrder.indexOf(TabNameCollector.nameOf(frame));
        return index >= 0 ? index : savedOrder.size() + Math.max(0, pane.getComponentZOrder(frame));
    }
}
