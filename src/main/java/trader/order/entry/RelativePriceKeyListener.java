/*
 * Key handler for a relative price editor. Enter or Tab lets the editor process the key, commits
 * the outer spinner when processing reports success, and always moves focus on. Escape, only while
 * the spinner is editing, moves focus on once the editor has processed it.
 */
package trader.order.entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RelativePriceKeyListener extends KeyAdapter
{

   final RelativePriceSpinner$RelativePriceEditor editor;
   final RelativePriceSpinner target;

   /**
    * Instantiates a new relative price key listener.
    *
    * @param relativePriceEditor
    *           the relative price editor
    * @param relativePriceSpinner
    *           the relative price spinner
    */
   RelativePriceKeyListener(RelativePriceSpinner$RelativePriceEditor relativePriceEditor,
         RelativePriceSpinner relativePriceSpinner)
   {
      editor = relativePriceEditor;
      target = relativePriceSpinner;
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
         // The commit happens only when processKey returns true; focus moves on either way.
         if(RelativePriceSpinner$RelativePriceEditor.processKey(editor, false, evt))
            editor.outer.commit(true);
         editor.transferFocus();
      }
      // isEditing is checked first, so processKey is never called for Escape when the spinner is
      // not editing.
      if(RelativePriceSpinner.isEditing(editor.outer)

            && (KeyEvent.VK_ESCAPE == evt.getKeyCode())
            && RelativePriceSpinner$RelativePriceEditor.processKey(editor, true, evt))
      {
         editor.transferFocus();
      }
   }
}
