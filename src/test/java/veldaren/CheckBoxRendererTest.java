package veldaren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The check box renderer shows a group header as checked, partly checked or unchecked by its entries. */
class CheckBoxRendererTest {

    @Test
    void aGroupHeaderShowsWhetherNoneSomeOrAllOfItsEntriesAreChecked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckList list = new CheckList(new Object[0], true, true);
            list.setModel(new CheckListModel(list, new Object[] { "Group", "x", "y" }, List.of("Group")));
            CheckBoxRenderer renderer = (CheckBoxRenderer) list.getCellRenderer();
            assertEquals(feature.selector.TristateCheckBox$State.NOT_SELECTED, stateOf(renderer, list, 0));
            list.setItems(new Object[] { "x" });
            assertEquals(feature.selector.TristateCheckBox$State.PARTIAL, stateOf(renderer, list, 0));
            assertEquals(feature.selector.TristateCheckBox$State.SELECTED, stateOf(renderer, list, 1));
            list.setItems(new Object[] { "y" });
            assertEquals(feature.selector.TristateCheckBox$State.SELECTED, stateOf(renderer, list, 0));
            assertEquals("Group", renderer.getText());
        });
    }

    private static feature.selector.TristateCheckBox$State stateOf(CheckBoxRenderer renderer, CheckList list, int row) {
        renderer.getListCellRendererComponent(list, list.getModel().getElementAt(row), row, false, false);
        return renderer.getState();
    }
}
