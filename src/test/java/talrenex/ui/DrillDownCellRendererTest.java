package talrenex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;
import talrenex.ExecTableModel;
import talrenex.ExecutionRecord;
import talrenex.FixMessage;
import talrenex.PortfolioRow;
import trader.common.tag.Tags;

/** The drill-down column of a trades table draws tree lines in front of the rows of opened groups. */
class DrillDownCellRendererTest {

    private static ExecutionRecord record(String execId) {
        ExecutionRecord r = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        r.setExecId(execId);
        return r;
    }

    private static List<String> render(ExecTableModel model, int column) {
        JTable table = new JTable(model);
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            texts.add(((JLabel) DrillDownCellRenderer.INSTANCE.getTableCellRendererComponent(table, "x", false, false, row, column)).getText());
        }
        return texts;
    }

    @Test
    void openedGroupsGetTreeLinesInTheDrillDownColumnOnly() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // a trades model whose first column is the drill-down column
            ExecTableModel model = new ExecTableModel() {
                @Override
                public String getColumnName(int column) {
                    return column == 0 ? Tags.DRILL_DOWN.getKey() : super.getColumnName(column);
                }
            };
            PortfolioRow group = new PortfolioRow(model, record("G1"), null, false);
            group.addItem(record("G2"), false);
            model.addRow(group);
            model.addRow(new PortfolioRow(model, record("S1"), null, false));
            assertEquals(List.of("x", "x"), render(model, 0), "closed groups have no lines");

            model.expand(group, true);
            assertEquals(List.of("x", "|x", "Lx", "x"), render(model, 0));
            assertEquals(List.of("x", "x", "x", "x"), render(model, 1));

            // a row opened under the group: its own subtree is not the group's last, its child is its last
            model.expand(model.getNode(1), true);
            assertEquals(List.of("x", "|x", "|Lx", "Lx", "x"), render(model, 0));
        });
    }
}
