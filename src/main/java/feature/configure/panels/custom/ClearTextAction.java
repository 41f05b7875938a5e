/*
 * Menu action that empties the owning combo order's text and then refreshes it, so the display
 * shows the cleared value at once.
 */
package feature.configure.panels.custom;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ClearTextAction extends ActionBase {

    ClearTextAction(ComboOrder owner, Tag text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void execute(ActionEvent e) {
        ComboOrder.setText(owner, "");
        ComboOrder.refresh(owner);
    }

    final ComboOrder owner;
}
