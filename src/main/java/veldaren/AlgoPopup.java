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

    /** Marks the row under the mouse when it is not the current one; the same label as the selection mark. */
    public static final JLabel ROW_MARKER = SELECTION_LABEL;

    /** The header row of a destination list, shared by the list's renderers. */
    private static final JLabel HEADER_LABEL = new JLabel();

    /** The link row of a destination list, shared by the list's renderers. */
    private static final JLabel LINK_LABEL = new JLabel();

    /** Pixels added to a row's text height, as getRowHeight adds them to the font's line height. */
    private static final int ROW_SPACING = 2;

    /** The row of the list this popup cascades from; -1 for a popup of its own. */
    private final int anchorIndex;

    /** The row under the mouse; -1 while the mouse is outside the rows. */
    private int rolloverIndex = -1;

    /** The row height the renderer measured last; 0 before the first row was drawn. */
    private int measuredRowHeight;

    /** Follows the mouse over the rows, so the renderer can mark the row under it. */
    private void trackRollover() {
        java.awt.event.MouseAdapter tracker = new java.awt.event.MouseAdapter() {
            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                setRolloverIndex(locationToIndex(e.getPoint()));
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                setRolloverIndex(-1);
            }
        };
        addMouseMotionListener(tracker);
        addMouseListener(tracker);
    }

    private void setRolloverIndex(int index) {
        if (index != rolloverIndex) {
            rolloverIndex = index;
            repaint();
        }
    }

    public AlgoPopup(ListModel<Object> model) {
        super(model);
        this.anchorIndex = -1;
        setSelectionBackground(SELECTED_BACKGROUND);
        trackRollover();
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
        trackRollover();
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
        return fm.getHeight() + ROW_SPACING;
    }

    // ---- what the destination renderer reads of a popup

    /** The header row's label, shared by every destination list. */
    public static JLabel getHeaderLabel() {
        return HEADER_LABEL;
    }

    /** The link row's label, shared by every destination list. */
    public static JLabel getLinkLabel() {
        return LINK_LABEL;
    }

    /** The popup's font in bold, for its header row. */
    public static java.awt.Font getHeaderFont(AlgoPopup popup) {
        return getFont(popup).deriveFont(java.awt.Font.BOLD);
    }

    /** The font of the popup's rows. */
    public static java.awt.Font getItemFont(AlgoPopup popup) {
        return getFont(popup);
    }

    /** The font of the popup's link row, before it is underlined. */
    public static java.awt.Font getLinkFont(AlgoPopup popup) {
        return getFont(popup);
    }

    /** The font of a row's info text: one point smaller than the rows'. */
    public static java.awt.Font getInfoFont(AlgoPopup popup) {
        java.awt.Font font = getFont(popup);
        return font.deriveFont(Math.max(1f, font.getSize2D() - 1f));
    }

    /** The popup's font; the list default when none is set. */
    public static java.awt.Font getFont(AlgoPopup popup) {
        java.awt.Font font = popup.getFont();
        return font != null ? font : javax.swing.UIManager.getFont("List.font");
    }

    /** The row drawn highlighted: the popup's selected row; -1 for none. */
    public static int getHighlightedIndex(AlgoPopup popup) {
        return popup.getSelectedIndex();
    }

    /** The row under the mouse; -1 for none. */
    public static int getRolloverIndex(AlgoPopup popup) {
        return popup.rolloverIndex;
    }

    /** Whether the popup takes picks. */
    public static boolean isEnabled(AlgoPopup popup) {
        return popup.isEnabled();
    }

    /** Whether the entry is the popup's current (selected) value. */
    public static boolean isCurrent(AlgoPopup popup, Object entry) {
        return entry != null && entry == popup.getSelectedValue();
    }

    /** The text colour of rows of a disabled popup. */
    public static Color getDisabledForeground() {
        Color color = javax.swing.UIManager.getColor("Label.disabledForeground");
        return color != null ? color : Color.GRAY;
    }

    /** The background of rows of a disabled popup. */
    public static Color getBackgroundColor() {
        Color color = javax.swing.UIManager.getColor("Panel.background");
        return color != null ? color : Color.LIGHT_GRAY;
    }

    /** The session the popup's rows are shown for. */
    public static jclient.ClientContext getClientContext() {
        return jclient.ClientContext.getInstance();
    }

    /** Pixels a row adds to its text's height. */
    public static int getRowSpacing() {
        return ROW_SPACING;
    }

    /** Records the row height the renderer measured. */
    public static void setRowHeight(AlgoPopup popup, int height) {
        popup.measuredRowHeight = height;
    }

    /** The row height the renderer measured last; the popup's row height before any was measured. */
    public static int getRowHeight(AlgoPopup popup) {
        return popup.measuredRowHeight > 0 ? popup.measuredRowHeight : popup.getRowHeight();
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
