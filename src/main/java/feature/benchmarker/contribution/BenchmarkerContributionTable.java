package feature.benchmarker.contribution;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the contributions to a portfolio's return. It follows the mouse: the row under it is
 * the active row, whose bars show their values as text.
 */
public class BenchmarkerContributionTable extends JTable {

    private final Page page = new Page();

    public BenchmarkerContributionTable(TableModel model) {
        super(model);
        MouseAdapter tracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                page.update(rowAtPoint(e.getPoint()), true);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                page.update(rowAtPoint(e.getPoint()), true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                page.update(-1, false);
            }
        };
        addMouseListener(tracker);
        addMouseMotionListener(tracker);
    }

    /** Where the mouse is on the table's page of rows. */
    public Page getPage() {
        return page;
    }

    /** The row under the mouse and whether the mouse is over the table. */
    public final class Page {
        private int activeRow = -1;
        private boolean hovered;

        /** The row under the mouse; -1 when there is none. */
        public int getActiveRow() {
            return activeRow;
        }

        public boolean isHovered() {
            return hovered;
        }

        private void update(int row, boolean over) {
            if (row != activeRow || over != hovered) {
                activeRow = row;
                hovered = over;
                repaint();
            }
        }
    }
}
