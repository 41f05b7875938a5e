package scanner.sidecar;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * The split panes of a sidecar scanner row: the outer pane puts the row's filters above its
 * results, and the inner pane splits the results between the table and its chart.
 */
@SuppressWarnings("serial")
public class SidecarRowSplitPane extends JSplitPane {
    private final JSplitPane innerSplit;

    public SidecarRowSplitPane(Component filters, Component table, Component chart) {
        super(JSplitPane.VERTICAL_SPLIT);
        innerSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, table, chart);
        innerSplit.setBorder(null);
        innerSplit.setResizeWeight(1.0);
        setTopComponent(filters);
        setBottomComponent(innerSplit);
        setBorder(null);
    }

    /** The pane splitting the results between the table and the chart. */
    public JSplitPane getInnerSplit() {
        return innerSplit;
    }
}
