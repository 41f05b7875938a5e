/*
 * Drives AlgorithmComboBox.insertSorted against a list-backed ItemList and checks the order after
 * each insert. Starting from a list that holds only LIMIT, BOX_TYPE lands in front of it, and TWAP
 * then lands between BOX_TYPE and LIMIT.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import syvivio.OrderType;

/** The order type combo keeps its bands: other types, then algo types, then routed types. */
class AlgorithmComboBoxTest {

    /**
     * In-memory ItemList whose inserts and appends go straight into an ArrayList, so the resulting
     * order can be compared with List.of.
     */
    private static final class Items implements ItemList {
        final List<Object> items = new ArrayList<>();

        Items(Object... items) {
            this.items.addAll(List.of(items));
        }

        @Override public int getEntryCount() { return items.size(); }
        @Override public Object getItem(int index) { return items.get(index); }
        @Override public void insertItem(int index, Object item) { items.add(index, item); }
        @Override public void addItemDirect(Object item) { items.add(item); }
    }

    @Test
    void typesAddedToAListWithoutAlgoTypesGoBeforeTheRoutedTypes() {
        AlgorithmComboBox combo = new AlgorithmComboBox(true, null);
        Items list = new Items(OrderType.LIMIT);
        // With no algo types present, BOX_TYPE goes to index 0, ahead of the routed LIMIT.
        combo.insertSorted(OrderType.BOX_TYPE, list);
        assertEquals(List.of(OrderType.BOX_TYPE, OrderType.LIMIT), list.items);
        // TWAP lands at index 1, after BOX_TYPE and still before LIMIT, giving three entries.
        combo.insertSorted(OrderType.TWAP, list);
        assertEquals(List.of(OrderType.BOX_TYPE, OrderType.TWAP, OrderType.LIMIT), list.items);
    }
}
