package feature.ui;

import javax.swing.JPanel;

/**
 * The content of a tooltip that shows data loaded on request: while loading or on failure it
 * shows a message instead, and it can be disabled while its data is stale.
 */
public abstract class DataSource extends JPanel {

    /** Shows the message in place of the data, or the data again for null. */
    public abstract void showMessage(String message);

    /** Greys the content out while its data is stale. */
    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
    }
}
