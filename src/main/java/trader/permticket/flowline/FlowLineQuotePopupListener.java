/*
 * Routes mouse releases to the editor's quote sources. With the flow flag clear, popup-trigger
 * events go to the primary quote source when one exists, and other events go to the secondary
 * quote source when one exists. With the flag set, only non-trigger events are passed on, always
 * to the secondary source.
 */
package trader.permticket.flowline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FlowLineQuotePopupListener
extends MouseAdapter {
    final FlowLineOrderEntryPanel editor;

    FlowLineQuotePopupListener(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
        boolean popupTrigger = mouseEvent.isPopupTrigger();
        if (!enabled) {
            if (popupTrigger && FlowLineOrderEntryPanel.quoteSourceOf(this.editor) != null) {
                FlowLineOrderEntryPanel.quoteSourceOf(this.editor).handleMouseEvent(mouseEvent);
                // A trigger that the primary source has handled is never also passed to the
                // secondary one.
                return;
            }
            popupTrigger = mouseEvent.isPopupTrigger();
        }
        if (!popupTrigger) {
            if (!enabled && FlowLineOrderEntryPanel.secondaryQuoteSourceOf(this.editor) == null) return;
            FlowLineOrderEntryPanel.secondaryQuoteSourceOf(this.editor).handleMouseEvent(mouseEvent);
        }
    }
}
