/*
 * Lays out a spread builder component's content panel once its entry panel exists and has a flow
 * line, then queues a ComplexSelectionCallback on the Swing event thread. The entry panel is cast
 * to FlowLineOrderEntryPanel to read its flow line.
 */
package feature.spreadbuilder.ui;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

import trader.permticket.flowline.FlowLineOrderEntryPanel;

class PanelLayoutTask implements Runnable {

    final SpreadBuilderComponent container;

    PanelLayoutTask(SpreadBuilderComponent spreadbuildercomponent) {
        container = spreadbuildercomponent;
    }

    @Override
    public void run() {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        JPanel panel = SpreadBuilderComponent.entryPanel(container);
        if (guard != null) {
            if (panel == null) {
                return;
            }

            panel = SpreadBuilderComponent.entryPanel(container);
        }
        if (guard != null) {
            if (((FlowLineOrderEntryPanel) panel).getFlowLine() == null) {
                return;
            }

            // Layout runs on the content panel, not on the entry panel checked above.
            panel = SpreadBuilderComponent.contentPanel(container);
        }
        panel.doLayout();
        // invokeLater runs the callback after the current event finishes, so it sees the new
        // layout.
        SwingUtilities.invokeLater(new ComplexSelectionCallback(this));
    }

}
