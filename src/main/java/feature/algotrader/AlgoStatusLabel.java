package feature.algotrader;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * The status text of the algo panel, coloured by where the algo stands: green while working,
 * orange while waiting, grey when done.
 */
class AlgoStatusLabel extends JLabel {

    private static final Color WORKING = new Color(0, 128, 0);
    private static final Color WAITING = new Color(200, 120, 0);

    private final AlgoOrderPanel panel;

    AlgoStatusLabel(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    /** Recolours the label for the tab's current status. */
    void refresh() {
        AlgoStatus status = AlgoOrderPanel.hasContext(panel) ? AlgoOrderPanel.stateOf(panel).getStatus() : AlgoStatus.INACTIVE;
        switch (status) {
            case ACTIVE:
                setForeground(WORKING);
                break;
            case WAITING:
                setForeground(WAITING);
                break;
            case COMPLETE:
                setForeground(Color.GRAY);
                break;
            default:
                setForeground(null);
                break;
        }
        setToolTipText(getText());
    }
}
