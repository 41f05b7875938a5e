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
public class AlgoPopup extends jtscomponent.cascadinglists.CascadingList<Object> {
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

    /** The row of the list this popup cascades from; -1 for a popup of its own. */
    private final int anchorIndex;

    public AlgoPopup(ListModel<Object> model) {
        super(model);
        this.anchorIndex = -1;
        setSelectionBackground(SELECTED_BACKGROUND);
    }

    /**
     * The second-level popup of an algo combo: it lists the selection's rows next to the row
     * anchorIndex of the combo's list and tells the listener which row is picked.
     */
    public AlgoPopup(int anchorIndex, AlgoSelection selection, java.awt.Font font,
            jalrotor.models.Callback<jtscomponent.cascadinglists.CascadingItem> pickListener) {
        super(selection.getListModel(), font, 2);
        this.anchorIndex = anchorIndex;
        setSelectionBackground(SELECTED_BACKGROUND);
        if (pickListener != null) {
            addSelectionListener(event -> {
                if (event instanceof jtscomponent.cascadinglists.CascadingSelection
                        && event.getEvent().is(EventTypeEnum.ITEM_SELECTED)) {
                    pickListener.execute(((jtscomponent.cascadinglists.CascadingSelection) event).getItem());
                }
            });
        }
    }

    /** The row of the combo's list the popup cascades from; -1 when it does not cascade. */
    public int getAnchorIndex() {
        return anchorIndex;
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

    /** A click or Enter on an algorithm row picks the algorithm itself, not just the algo order type. */
    @Override
    public void pick(int index) {
        Object value = index < 0 || index >= getModel().getSize() ? null : getModel().getElementAt(index);
        if (value instanceof feature.destination.AlgoEntry && value != feature.destination.AlgoEntry.HEADER
                && value != feature.destination.AlgoEntry.FOOTER
                && ((feature.destination.AlgoEntry) value).getAlgorithm() != null) {
            fire(new jtscomponent.cascadinglists.CascadingSelection(
                    new jtscomponent.cascadinglists.CascadingEvent(EventTypeEnum.ITEM_SELECTED, getLevel()),
                    new AlgoPick((feature.destination.AlgoEntry) value), index, this));
            return;
        }
        super.pick(index);
    }

    /** A picked algorithm row: an algo order type that names the algorithm and the contract it is offered for. */
    public static final class AlgoPick implements jtscomponent.cascadinglists.CascadingItem {
        private final feature.destination.AlgoEntry entry;

        public AlgoPick(feature.destination.AlgoEntry entry) {
            this.entry = entry;
        }

        public feature.destination.AlgoEntry getEntry() {
            return entry;
        }

        public norrivio.algo.Algorithm getAlgorithm() {
            return entry.getAlgorithm();
        }

        @Override
        public syvivio.OrderType getOrderType() {
            return syvivio.OrderType.ALGO;
        }

        @Override
        public String getText() {
            return entry.getAlgorithm().getDisplayName();
        }
    }
}
