/*
 * A confirm and cancel listener for a selector menu on a date input panel. OK selects the panel's
 * selector node in the given NodeSelector, re-enables and highlights the panel, and focuses its
 * text field. Cancel only clears the text field.
 */
package feature.date;

import feature.selector.NodeSelector;
import feature.selector.menu.ConfirmListener;

class SelectorMenuHandler implements ConfirmListener {
    final NodeSelector selector;
    final DateFieldPanel inputField;

    SelectorMenuHandler(DateFieldPanel disablableSwingInputField, NodeSelector nodeSelector) {
        this.inputField = disablableSwingInputField;
        this.selector = nodeSelector;
    }

    @Override 
    public void onOK() {
        this.selector.select(DateFieldPanel.selectorOf(this.inputField), true);
        this.inputField.setEnabled(true);
        this.inputField.setHighlighted(true);
        DateFieldPanel.textFieldOf(this.inputField).requestFocus();
    }

    @Override 
    public void onCancel() {
        DateFieldPanel.textFieldOf(this.inputField).setText("");
    }
}
