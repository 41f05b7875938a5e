/*
 * Action keyed by a ContextKey whose perform hands the event straight to the wrapped
 * ActionListener; MessagePanel builds one with Icons.MESSAGE_ACTION to back its action button.
 */
package feature.pb.ui.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.action.ActionBase;
import trader.common.ContextKey;

class ListenerAction extends ActionBase{

   final MessagePanel panel;
   final ActionListener listener;
   
   ListenerAction(MessagePanel messagePanel, ContextKey key, ActionListener actionListener) {
      super(key);
      panel = messagePanel;
      listener = actionListener;
   }
   
   @Override
   public void perform(ActionEvent event){
      listener.actionPerformed(event);
   }

}
