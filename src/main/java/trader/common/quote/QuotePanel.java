package trader.common.quote;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A panel listing quote rows: the rows' model and the table that shows them. */
public class QuotePanel extends JPanel {

    private final InnerQuoteTable model = new InnerQuoteTable();
    private final JTable table = new JTable(model);

    public QuotePanel() {
        super(new BorderLayout());
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The rows shown: contracts added to it appear as rows. */
    public InnerQuoteTable getInnerTable() {
        return model;
    }
}
