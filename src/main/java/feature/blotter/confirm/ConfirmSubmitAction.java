/*
 * Title-bar action that asks for a new name for a ConfirmTicket tab, prefilled with its current
 * title in an alphanumeric field sized to the tab width. Empty input leaves the title unchanged; a
 * name the tab manager's validator accepts becomes the title, and any other name produces an error
 * message quoting it.
 */
package feature.blotter.confirm;

import java.awt.event.ActionEvent;

import jclient.FrameDecorator;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

/**
* An action for {@link ConfirmTicket}, allowing to rename
* the tab.
*/
class ConfirmSubmitAction extends WindowAction {
   final ConfirmTicket tab;

   ConfirmSubmitAction(ConfirmTicket tab, String title) {
       super(title);
       this.tab = tab;
   }

   @Override
   public void performAction(ActionEvent e) {
       final String name = StringUtils.showInputDialog(FrameDecorator.getMainFrame(),
               tab.getTitle(),
               tab.getTitle(),
               JtsTextField.createAlphaNumeric(tab.getTabWidth(), false));
       if (StringUtils.isEmpty(name)) {
           return;
       }
       // Names the validator rejects never reach setTitle.
       boolean valid = ConfirmTicket.getClient().getTabManager().getNameValidator().test(name);
       if (valid) {
           tab.setTitle(name);
           return;
       }
       StringUtils.showError(FrameDecorator.getMainFrame(), Tags.INVALID_TAB_NAME.format(new String[] {name}));
   }
}
