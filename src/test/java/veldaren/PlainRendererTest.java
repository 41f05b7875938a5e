package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** PlainRenderer: a CheckList row shows its value as a check box ticked when the row is selected. */
class PlainRendererTest {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static JCheckBox render(CheckList list, int index, boolean selected) {
        ListCellRenderer r = list.getCellRenderer();
        return (JCheckBox) r.getListCellRendererComponent(list, list.getModel().getElementAt(index), index, selected, false);
    }

    @Test
    void rowsShowTheirTextAndTickFollowsTheListSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckList list = new CheckList(new Object[] { 2.0d, "Beta" }, false);
            list.setSelectedValue("Beta", false);
            JCheckBox first = render(list, 0, false);
            assertEquals("2", first.getText());
            assertFalse(first.isSelected());
            JCheckBox second = render(list, 1, true);
            assertEquals("Beta", second.getText());
            assertTrue(second.isSelected());
        });
    }

    @Test
    void multiSelectColoursAndLockedIndentSpareTheSelectAllRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckList list = new CheckList(new Object[] { CheckList.selectAllText, "Beta" }, false);
            list.setMultiSelect(true);
            list.setLocked(true);
            JCheckBox selected = render(list, 1, true);
            assertEquals(list.getSelectionBackground(), selected.getBackground());
            assertEquals(list.getSelectionForeground(), selected.getForeground());
            assertSame(CheckList.indentedBorder, selected.getBorder());
            JCheckBox all = render(list, 0, false);
            assertEquals(list.getBackground(), all.getBackground());
            assertSame(CheckList.paddingBorder, all.getBorder());
            list.setLocked(false);
            assertSame(CheckList.paddingBorder, render(list, 1, false).getBorder());
        });
    }
}
