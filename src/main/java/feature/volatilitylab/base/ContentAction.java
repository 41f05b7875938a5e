/*
 * A window toolbar action that opens the options popup of one Volatility Lab tab. It holds the tab
 * only through a weak reference, so the action does not keep a closed tab reachable. A press hands
 * the tab and the event to VolatilityLabTool.onContentButtonPressed.
 */
package feature.volatilitylab.base;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.JButton;

import trader.action.WindowAction;
import trader.common.tag.Tags;

final class ContentAction extends WindowAction {

    //use weak reference to content
    private final WeakReference<VolatilityLabTab> contentRef;

    ContentAction(VolatilityLabTab content) {
        super();
        this.contentRef = new WeakReference<VolatilityLabTab>(content);
    }

    @Override
    public JButton createButton() {
        JButton action = super.createButton();
        action.setToolTipText(Tags.VOLATILITY_LAB_OPTIONS.getText());
        action.putClientProperty("Collapse_last", Boolean.TRUE);
        action.putClientProperty("Not_for_more", Boolean.TRUE);
        return action;
    }

    /**
     * Show the options popup of the referenced tab
     */
    @Override
    public void onAction(ActionEvent event) {
        VolatilityLabTab content = contentRef.get();
        // Once the tab has been garbage collected, a press does nothing.
        if (content == null) {
            return;
        }
        VolatilityLabTool.onContentButtonPressed(content, event);
    }
}
