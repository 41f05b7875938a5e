package feature.blotter.columns;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import feature.blotter.crossorder.CrossOrderRow;

/**
 * The radio button the cross column paints in a row: shown only for a row that can be picked as
 * the other side of a cross, and checked when that row is already the contra side.
 */
class corpEventsKey extends JRadioButton {

    private static final long serialVersionUID = 1L;

    corpEventsKey() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(false);
    }

    /** Shows the state of the row; null is a row that cannot be picked and shows no button. */
    void setRow(CrossOrderRow row) {
        boolean pickable = row != null;
        setVisible(pickable);
        setEnabled(pickable);
        setSelected(pickable && row.isContra());
    }
}
