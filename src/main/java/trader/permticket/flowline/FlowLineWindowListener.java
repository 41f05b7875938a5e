/*
 * Tells the editor's flow line whether its window is open: true on open, false on close. With the
 * flow flag clear, the close is ignored once the editor's destroyed flag is already set.
 */
package trader.permticket.flowline;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FlowLineWindowListener
extends WindowAdapter {
    final FlowLineOrderEntryPanel editor;

    FlowLineWindowListener(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void windowOpened(WindowEvent windowEvent) {
        FlowLineOrderEntryPanel.flowLineOf(this.editor).setWindowOpen(true);
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
        // Once the editor is destroyed, the flow line's window state is left as it was.
        if (!enabled && FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        FlowLineOrderEntryPanel.flowLineOf(this.editor).setWindowOpen(false);
    }
}
