package scanner;

import java.awt.FlowLayout;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The bar under the scanner's status line: which rows of the scan the page shows, with buttons
 * to page back and forth. Paging is handed to the pager as the name "offset" and the first row
 * offset of the wanted page.
 */
public class WarningBar extends JPanel {

    public static final String OFFSET = "offset";

    private final BiConsumer<String, String> pager;
    private final JLabel rangeLabel = new JLabel();
    private final JButton previous = new JButton("<");
    private final JButton next = new JButton(">");
    private int firstRow;
    private int lastRow;
    private int rowCount;
    private int pageSize;

    public WarningBar(BiConsumer<String, String> pager) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 2));
        this.pager = pager;
        previous.addActionListener(e -> pageTo(firstRow - 1 - pageSize));
        next.addActionListener(e -> pageTo(lastRow));
        add(previous);
        add(rangeLabel);
        add(next);
    }

    private void pageTo(int offset) {
        pager.accept(OFFSET, String.valueOf(Math.max(0, offset)));
    }

    /** Notes the rows the last response showed: first and last (from 1), all rows of the scan and the page size. */
    public void setPaging(int firstRow, int lastRow, int rowCount, int pageSize) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.rowCount = rowCount;
        this.pageSize = pageSize;
    }

    /** Forgets the paging of the last response. */
    public void reset() {
        setPaging(0, 0, 0, 0);
    }

    /** Shows the current paging; the bar is hidden while all rows fit one page. */
    public void refresh() {
        boolean paged = pageSize > 0 && rowCount > pageSize;
        rangeLabel.setText(paged ? firstRow + " - " + lastRow + " " + Language.get("of") + " " + rowCount : "");
        previous.setEnabled(paged && firstRow > 1);
        next.setEnabled(paged && lastRow < rowCount);
        setVisible(paged);
    }
}
