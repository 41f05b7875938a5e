/*
 * Closes the virtual-close dialog with result 0; when the remember box is ticked, it first stores
 * result 0 in the dialog's messages and sets their remembered flag to false.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ConfirmAction extends ActionBase {


    ConfirmAction(VirtualCloseDialog dlg, Tag name) {
        super(name);
        this.dialog = dlg;
    }

    @Override
    public void perform(ActionEvent event) {
        if( VirtualCloseDialog.getRememberBox(dialog).isSelected()) {
        	VirtualCloseDialog.getMessagesOf(dialog).setResult(0);
        	VirtualCloseDialog.getMessagesOf(dialog).setRemembered(false);
        }
        VirtualCloseDialog.setResultOf(dialog, 0);
        dialog.dispose();
    }

    final VirtualCloseDialog dialog;

}
