/*
 * Closes the remember-choice dialog with its current choice as the result. When keep or ask is
 * selected and the remember box is ticked, it also stores the choice in the dialog's messages, 0
 * for keep and 4 for ask, and sets remembered to false.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class KeepAction extends ActionBase {

    KeepAction(RememberChoiceDialog dlg, Tag name) {
        super(name);
        this.dialog = dlg;
    }

    @Override
    public void perform(ActionEvent event) {
        RememberChoiceDialog.setResultOf(dialog, RememberChoiceDialog.getChoiceOf(dialog));
        if((RememberChoiceDialog.getKeepButton(dialog).isSelected() || RememberChoiceDialog.getAskButton(dialog).isSelected()) && RememberChoiceDialog.getRememberBox(dialog).isSelected()) {
        	RememberChoiceDialog.getMessagesOf(dialog).setChoice(RememberChoiceDialog.getKeepButton(dialog).isSelected() ? 0 : 4);
        	RememberChoiceDialog.getMessagesOf(dialog).setRemembered(false);
        }
        dialog.dispose();
    }

    final RememberChoiceDialog dialog;

   
}
