/*
 * Forwards each event to the delegate action of the item currently selected in the button's popup.
 * With a key and no selected item, the event is dropped.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;

import jclient.action.ActionMenuItem;

import trader.action.WindowAction;

/**
 * Delegates events to the currently selected menu action.
 */
class MenuItemAction extends WindowAction {
    final ActionMenuButton button;

    MenuItemAction(ActionMenuButton button, String key) {
        super(key);
        this.button = button;
    }

    @Override
    protected void perform(ActionEvent ev) {
        String key = SeriesEntry.getKey();
        ActionMenuItem action = ActionMenuButton.getPopup(button).getSelectedAction();
        if (key != null && action == null) {
            return;
        }
        action.getDelegateAction().actionPerformed(ev);
    }

}
