/*
 * Calls the private text method by reflection on a one-row table, exporting the header and row 0
 * with a comma and then a tab as separator.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The text a results table is exported as. */
class TablePopupActionsTest {

    @Test
    void exportedCellsHoldingCommasOrQuotesStayOneColumn() throws Exception {
        JTable table = new JTable(new Object[][] {{"Apple, Inc.", "5\" pipe", 12}}, new Object[] {"Name", "Note", "Qty"});
        Method text = TablePopupActions.class.getDeclaredMethod("text", int[].class, char.class);
        text.setAccessible(true);
        assertEquals("Name,Note,Qty\n\"Apple, Inc.\",\"5\"\" pipe\",12\n",
                text.invoke(new TablePopupActions(table), new int[] {0}, ','));
        // A tab separator leaves every cell unquoted, so commas and quotes pass through as typed.
        assertEquals("Name\tNote\tQty\nApple, Inc.\t5\" pipe\t12\n",
                text.invoke(new TablePopupActions(table), new int[] {0}, '\t'));
    }
}
