/*
 * Swaps the quick filter's text between the watermark and the user's text as focus enters or
 * leaves it. It stores the applied text in the panel and restores it later, so that text survives
 * a visit away from the field. Focus moving between the panel's text field and button is skipped,
 * apart from the style change on entry.
 */
package trader.common.qfilter;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

/**
 * Changes look and text of the panel when focus enters or leaves it.
 */
class FilterFocusListener extends FocusAdapter {
    final QuickFilterPanel panel;
    
    FilterFocusListener(QuickFilterPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void focusGained( FocusEvent fe ) {
        
        // Runs before the internal-move check, so the typing style is applied even when focus
        // comes from the panel's own button.
        panel.applyStyle(false);

        if (isFocusOutside(fe)) {
            return; // ignore focus moving between the text field and the button
        }

        panel.onFocusGained();
        
        // The field shows the watermark, or is empty for a watermark field whose default text is
        // "". It is cleared, or refilled with the last applied text fully selected.
        if (QuickFilterPanel.getDefaultTextOf(panel).trim().equals(panel.getFilterText())) {
            if (QuickFilterPanel.getAppliedTextOf(panel) == null) {
                QuickFilterPanel.getTextFieldOf(panel).setText("");
                return;
            }
            QuickFilterPanel.getTextFieldOf(panel).setText(QuickFilterPanel.getAppliedTextOf(panel));
            QuickFilterPanel.getTextFieldOf(panel).setSelectionStart( 0 );
            QuickFilterPanel.getTextFieldOf(panel).setSelectionEnd( QuickFilterPanel.getAppliedTextOf(panel).length() ); 
            return;
        }
        
        // Selects the whole text only when it still equals the applied text.
        if (panel.getAppliedText() == null || !StringUtils.areEqual(QuickFilterPanel.getAppliedTextOf(panel), panel.getFilterText())) {
            return;
        }
        
        QuickFilterPanel.getTextFieldOf(panel).setSelectionStart( 0 );
        QuickFilterPanel.getTextFieldOf(panel).setSelectionEnd( QuickFilterPanel.getAppliedTextOf(panel).length() ); 
    }
    
    @Override
    public void focusLost( FocusEvent fe ) {
        
        if (isFocusOutside(fe)) {
            return; // ignore focus moving between the text field and the button
        }
        
        panel.onFocusLost();
        
        boolean isWatermarkText = StringUtils.areEqual(QuickFilterPanel.getDefaultTextOf(panel).trim(), panel.getFilterText());
        
        // Text that is non-empty stays in place when select-all-on-focus is off. With
        // keepTextOnFocus it is also remembered, e.g. "abc" becomes the applied text.
        if (panel.getFilterText().length() != 0 && !QuickFilterPanel.isSelectAllOnFocus(panel)) {
            if (QuickFilterPanel.keepsTextOf(panel) && !isWatermarkText) {
                QuickFilterPanel.setAppliedTextOf(panel, panel.getFilterText());
            }
            return;
        }

        panel.applyStyle(true);
        
        // The watermark itself is never stored as applied text.
        if (!isWatermarkText) {
            if (QuickFilterPanel.isEmptyOnFocusLost(panel)) {
                QuickFilterPanel.setAppliedTextOf(panel, panel.getFilterText());
            }
            else if (QuickFilterPanel.keepsTextOf(panel)) {
                QuickFilterPanel.setAppliedTextOf(panel, panel.getFilterText());
            }
        }

        // The field then shows the default text, and focusGained brings back the applied text.
        QuickFilterPanel.getTextFieldOf(panel).setText(QuickFilterPanel.getDefaultTextOf(panel));
    }

    /**
     * Checks whether focus moves between the text field and the button of the panel.
     */
    private boolean isFocusOutside(FocusEvent fe) {
        // Returns true only when the other component is this panel's button or text field and is
        // not the one handling the event.
        Component c1 = fe.getOppositeComponent();
        if (c1 != QuickFilterPanel.getButtonOf(panel) && fe.getOppositeComponent() != QuickFilterPanel.getTextFieldOf(panel)) {
            return false;
        }
        return fe.getComponent() != fe.getOppositeComponent();
    }
}
