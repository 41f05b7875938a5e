package feature.ui;

import javax.swing.JComponent;

/**
 * The content of a tooltip that shows data loaded on request: while loading or on failure it
 * shows a message instead, and it can be disabled while its data is stale.
 */
public abstract class DataSource extends TooltipPanel {

    /** Shows the message in place of the data, or the data again for null. */
    public abstract void showMessage(String message);

    /** Greys the content out while its data is stale. */
    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
    }

    /** Tooltip text is shown as the content's message. */
    @Override
    public void setText5(String tooltipText) {
        showMessage(tooltipText);
    }

    /** Expanded content shows all its rows; collapsed it keeps only the first. */
    @Override
    public void setExpanded(boolean expanded) {
        for (int i = 1; i < getComponentCount(); i++) {
            getComponent(i).setVisible(expanded);
        }
        revalidate();
    }

    /** Gives a child of the content the tooltip look: see-through, in the tooltip's colours and font. */
    protected void register(JComponent child) {
        applyTooltipStyle(child);
    }
}
