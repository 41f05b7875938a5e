package trader.order.confirm.muni;

import javax.swing.JPanel;

import jutils.StringUtils;

/**
 * The comparable bonds step of a muni order confirmation. Its state flags are read by the step's
 * quote selection and table helpers; they stay null on the normal path.
 */
public class ComparableBondsPanel extends JPanel {

    private static StringUtils[] stateFlags;

    public static void setStateFlags(StringUtils[] stateFlags) {
        ComparableBondsPanel.stateFlags = stateFlags;
    }

    public static StringUtils[] getStateFlags() {
        return stateFlags;
    }
}
