/*
 * Builds a JList from the allocation tool's column model, holding column 6350 marked true and
 * column 6362 marked false, and renders entries on the event thread. Both renderers show the
 * column's header text, check the box for the first column and disable it. BOLD_RENDERER bolds
 * that column and PLAIN_RENDERER does not. A selected entry takes the list's selection background,
 * an unselected one the list's plain background.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfa.allocations.tool.config.AllocationToolArColumnInfo;
import jfa.allocations.tool.config.AllocationToolColumnInfo;
import jfa.allocations.tool.config.AllocationToolColumnListModel;

/** The column chooser's check box renderer: a column's header text, its shown state as the check mark, required columns bold and locked. */
class HeaderCheckBoxTest {

    private static JList<?> list() {
        // as the allocation tool settings panel fills its column list
        AllocationToolArColumnInfo columns = new AllocationToolArColumnInfo();
        columns.add(new AllocationToolColumnInfo(6350, true, -1)); // required
        columns.add(new AllocationToolColumnInfo(6362, false, -1));
        return new JList<>(new AllocationToolColumnListModel(columns));
    }

    /**
     * Passes the model element at the index as the value with cellHasFocus false. The cast holds
     * because these renderers return a HeaderCheckBox.
     */
    private static HeaderCheckBox render(HeaderCheckBox renderer, JList<?> list, int index, boolean selected) {
        return (HeaderCheckBox) renderer.getListCellRendererComponent(list, list.getModel().getElementAt(index), index, selected, false);
    }

    @Test
    void aColumnShowsItsHeaderAndWhetherItIsShown() throws Exception {
        // Components are built and rendered on the event dispatch thread. An assertion failing
        // inside invokeAndWait reaches the test as an InvocationTargetException, so the test still
        // fails.
        SwingUtilities.invokeAndWait(() -> {
            JList<?> list = list();
            HeaderCheckBox required = render(HeaderCheckBox.BOLD_RENDERER, list, 0, false);
            assertEquals(new AllocationToolColumnInfo(6350, true, -1).getHeaderText(), required.getText());
            assertTrue(required.isSelected());
            assertFalse(required.isEnabled());
            assertEquals(Font.BOLD, required.getFont().getStyle());
            HeaderCheckBox optional = render(HeaderCheckBox.BOLD_RENDERER, list, 1, true);
            assertFalse(optional.isSelected());
            assertTrue(optional.isEnabled());
            assertEquals(Font.PLAIN, optional.getFont().getStyle());
            assertEquals(list.getSelectionBackground(), optional.getBackground());
        });
    }

    @Test
    void thePlainRendererNeverBoldsARequiredColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JList<?> list = list();
            HeaderCheckBox required = render(HeaderCheckBox.PLAIN_RENDERER, list, 0, false);
            assertEquals(Font.PLAIN, required.getFont().getStyle());
            assertFalse(required.isEnabled());
            assertEquals(list.getBackground(), required.getBackground());
        });
    }
}
