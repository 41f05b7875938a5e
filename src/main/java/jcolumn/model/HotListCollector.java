package jcolumn.model;

import java.util.List;

import jclient.Order;
import veldaren.JTSCombo;

/** Takes a snapshot of a combo's hot list, the sizes the user can step through. */
public final class HotListCollector {

    private HotListCollector() {
    }

    /**
     * Adds the combo's hot list items to the list. When the combo has none yet, the order's own
     * size is the only item, so that stepping starts from it.
     */
    public static void collect(List<ComboChoice> list, JTSCombo<ComboChoice> combo, Order order) {
        for (ComboChoice choice : combo.hotList()) {
            if (choice != null) {
                list.add(choice);
            }
        }
        if (list.isEmpty() && order != null && order.getQuantity() != null && !order.getQuantity().isEmpty()) {
            list.add(new ComboChoice(order.getQuantity().toQuantity().toString()));
        }
    }
}
