/*
 * Checks that TabStrip.Model moves the selected index before it tells listeners of a removal, so a
 * listener that reads getSelectedIndex inside tabRemoved sees the new value.
 */
package veldaren.plaf.blade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Listeners told of a removed tab already see the selection where it ends up. */
class TabStripTest {

    @Test
    void removingATabBeforeTheSelectedOneShowsTheShiftedSelectionToListeners() {
        TabStrip.Model model = new TabStrip.Model();
        model.addTab("Orders");
        model.addTab("Trades");
        model.addTab("News");
        model.setSelectedIndex(2);
        List<Integer> seen = new ArrayList<>();
        model.addTabListener(new TabListener() {
            @Override
            public void tabSelected(int index) {
            }

            @Override
            public void tabRemoved(int index) {
                seen.add(model.getSelectedIndex());
            }
        });
        // Removing index 0 moves the selected tab from 2 to 1; the listener is called once and
        // must record 1.
        model.removeTabAt(0);
        assertEquals(List.of(1), seen);
        assertEquals(1, model.getSelectedIndex());
    }
}
