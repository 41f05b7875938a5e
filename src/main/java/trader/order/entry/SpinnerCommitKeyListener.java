/*
 * Handles Enter inside a currency selector. When every guard passes, it commits any pending
 * spinner text and then dispatches the type selector's action through runLater.
 */
package trader.order.entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JComboBox;

import veldaren.spinner.JtsSpinnerEditor;

import jutils.StringUtils;

class SpinnerCommitKeyListener extends KeyAdapter
{
   final CurrencySelector selector;

   SpinnerCommitKeyListener(CurrencySelector selector)
   {
      this.selector = selector;
   }

   @Override
   public void keyPressed(KeyEvent evt)
   {
      // Each guard returns early: the selector must be enabled and its options locked, the key
      // must come from one of its own components, and it must be plain Enter.
      if(!selector.typeSelect.isEnabled())
         return;
      if(!selector.typeSelect.getForm().getOptions().isLocked())
         return;
      if(!CurrencySelector.own(selector, evt.getSource()))
         return;
      if(KeyEvent.VK_ENTER != evt.getKeyCode())
         return;
      if(evt.getModifiers() != 0)
         return;
      // An open combo popup keeps Enter, so it can pick an item instead of triggering the
      // dispatch.
      if((evt.getSource() instanceof JComboBox)
            && ((JComboBox) evt.getSource()).isPopupVisible())
         return;
      if(evt.getSource() instanceof JtsSpinnerEditor)
      {
         JtsSpinnerEditor editor = (JtsSpinnerEditor) evt.getSource();
         editor.closeAllPopups(true);
         // A parse failure is ignored; the dispatch below still runs.
         try
         {
            editor.getSpinner().commitEdit();
         }
         catch(ParseException e)
         {
            // ignore
         }
      }
      StringUtils.runLater(this::commitSpinnerEdit);
   }

   private void commitSpinnerEdit()
   {
      ActionDispatch.forSelect(selector.typeSelect).run();
   }
}
