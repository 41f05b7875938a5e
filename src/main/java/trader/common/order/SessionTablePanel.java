package trader.common.order;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * The panel a trading session's order table is shown in: the table in a scroll pane.
 */
public class SessionTablePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SessionOrderTable table;
    private final JScrollPane scrollPane;

    public SessionTablePanel(SessionOrderTable table) {
        super(new BorderLayout());
        this.table = table;
        this.scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
    }

    public SessionOrderTable getTable() {
        return table;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Lays the panel out again after its size changed; with resizeColumns the columns are first
     * sized to their headers and contents.
     */
    public void refreshLayout(boolean resizeColumns) {
        if (resizeColumns) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                TableColumn column = table.getColumnModel().getColumn(c);
                int width = table.getTableHeader() != null && column.getHeaderValue() != null
                        ? table.getTableHeader().getFontMetrics(table.getTableHeader().getFont()).stringWidth(String.valueOf(column.getHeaderValue())) + 12
                        : column.getMinWidth();
                for (int r = 0; r < table.getRowCount(); r++) {
                    java.awt.Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                    width = Math.max(width, cell.getPreferredSize().width + 4);
                }
                column.setPreferredWidth(width);
            }
        }
        revalidate();
        repaint();
    }
}
