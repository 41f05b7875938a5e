package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import feature.font.FontType;

/** The execution report table's header cells: drawn in the trade log font until the table is given a font of its own. */
class HeaderRendererTest {

    @Test
    void headerCellsUseTheTradeLogFontThenTheTablesFont() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ExecReportTable table = new ExecReportTable(new ExecTableModel());
            TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
            Component cell = renderer.getTableCellRendererComponent(table, "Time", false, false, -1, 0);
            assertEquals(FontType.TRADE_LOG.font(), cell.getFont());

            Font big = new Font(Font.SERIF, Font.BOLD, 23);
            table.applyFont(big);
            cell = renderer.getTableCellRendererComponent(table, "Time", false, false, -1, 0);
            assertEquals(big, cell.getFont());
        });
    }
}
