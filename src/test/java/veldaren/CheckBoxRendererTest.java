/*
 * Builds a CheckList whose model places "Stocks" over AAA and BBB and "Bonds" over CCC, passes AAA
 * and BBB to setItems, and renders each header to read its tri-state. Stocks, with both of its
 * entries given, shows SELECTED. Bonds, with none, shows NOT_SELECTED.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import feature.selector.TristateCheckBox$State;

/** A group header's check box shows the state of the entries of its own group. */
class CheckBoxRendererTest {

    @Test
    void headerStateFollowsOnlyTheEntriesOfItsGroup() {
        CheckList list = new CheckList(new Object[0], true, true);
        list.setModel(new CheckListModel(list, new Object[] {"Stocks", "AAA", "BBB", "Bonds", "CCC"}, List.of("Stocks", "Bonds")));
        list.setItems(new Object[] {"AAA", "BBB"});
        CheckBoxRenderer renderer = new CheckBoxRenderer(list);
        // Index 0 is the Stocks row and index 3 the Bonds row in the model's array.
        renderer.getListCellRendererComponent(list, "Stocks", 0, false, false);
        assertEquals(TristateCheckBox$State.SELECTED, renderer.getState());
        renderer.getListCellRendererComponent(list, "Bonds", 3, false, false);
        assertEquals(TristateCheckBox$State.NOT_SELECTED, renderer.getState());
    }
}
