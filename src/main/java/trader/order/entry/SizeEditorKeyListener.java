package trader.order.entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SizeEditorKeyListener extends KeyAdapter
{

   final CashQtySpinnerBase target;
   final SizePanel$JtsSizeSpinnerWithCashQty$SizeEditor editor;

   /**
    * Instantiates a new size editor key listener.
    *
    * @param sizeEditor
    *           the size editor
    * @param sizeSpinner
    *           the size spinner
    */
   SizeEditorKeyListener(SizePanel$JtsSizeSpinnerWithCashQty$SizeEditor sizeEditor,
         CashQtySpinnerBase sizeSpinner)
   {
      editor = sizeEditor;
      target = sizeSpinner;
   }

   /* (non-Javadoc)
    * @see
    * java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent) */
   @Override
   public void keyPressed(KeyEvent evt)
   {
      if((KeyEvent.VK_ENTER == evt.getKeyCode())
            || (KeyEvent.VK_TAB == evt.getKeyCode()))
      {
         // cashQuantityPop() is called twice, so it must return the same popup each time.
         if(editor.cashQuantityPop() != null)
         {
            editor.cashQuantityPop().keyPressed(evt);
            editor.outer.setSizeEditing(true);
         }
         editor.transferFocus();
      }
   }
}
