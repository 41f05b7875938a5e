package veldaren;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The list of an algo choice popup: one row per algo or order type, the selected row drawn on a
 * light background and marked by a label at its start.
 */
public class AlgoPopup extends JList<Object> {
    private static final long serialVersionUID = 1L;

    /** Background of the selected row. */
    public static final Color SELECTED_BACKGROUND = new Color(0xD6E4F5);

    /** Marks the selected row of a group at the row's start. */
    public static final JLabel SELECTION_LABEL = new JLabel(">");

    /** The info mark of rows whose type has details; clicking it expands the row. Its icon loads on first paint. */
    public static final JLabel INFO_LABEL = new JLabel() {
        private static final long serialVersionUID = 1L;

        @Override
        public javax.swing.Icon getIcon() {
            return trader.common.Icons.INFO.getIcon();
        }
    };

    public AlgoPopup(ListModel<Object> model) {
        super(model);
        setSelectionBackground(SELECTED_BACKGROUND);
    }

    /**
     * Selects the row of the order's algorithm, preferring the row made for the order's contract
     * where the algorithm is listed more than once; nothing is selected for an unlisted algorithm.
     */
    public void setSelected(norrivio.algo.Algorithm algorithm, jclient.Order order) {
        int found = -1;
        String key = algorithm != null ? algorithm.getKey() : null;
        for (int i = 0; key != null && i < getModel().getSize(); i++) {
            Object item = getModel().getElementAt(i);
            if (item instanceof feature.destination.AlgoEntry && key.equals(((feature.destination.AlgoEntry) item).getKey())) {
                if (found < 0) {
                    found = i;
                }
                if (order != null && order.getContract() != null
                        && order.getContract().equals(((feature.destination.AlgoEntry) item).getContract())) {
                    found = i;
                    break;
                }
            }
        }
        if (found < 0) {
            clearSelection();
            return;
        }
        setSelectedIndex(found);
        ensureIndexIsVisible(found);
    }

    /** The height of one row: the fixed cell height, else the font's line height. */
    public int getRowHeight() {
        if (getFixedCellHeight() > 0) {
            return getFixedCellHeight();
        }
        FontMetrics fm = getFontMetrics(getFont());
        return fm.getHeight() + 2;
    }
}
