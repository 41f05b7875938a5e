package trader.order.entry;

import java.awt.event.KeyEvent;

import veldaren.spinner.JtsSpinnerEditor;

/**
 * Text editor of a relative price spinner. Enter and Tab commit the typed price and move on;
 * Escape while editing puts the spinner's value back.
 */
public class RelativePriceSpinner$RelativePriceEditor extends JtsSpinnerEditor
{
   private static final long serialVersionUID = 1L;

   final RelativePriceSpinner outer;

   public RelativePriceSpinner$RelativePriceEditor(RelativePriceSpinner spinner)
   {
      super(spinner);
      outer = spinner;
      addKeyListener(new RelativePriceKeyListener(this, spinner));
   }

   /**
    * Handles a key that ends the edit and consumes it. For Escape the typed text is dropped, which
    * happens only while editing; for Enter or Tab the answer is whether the text may be committed:
    * empty text or a number. Text that is not a number is replaced by the value instead.
    */
   static boolean processKey(RelativePriceSpinner$RelativePriceEditor editor, boolean escape, KeyEvent evt)
   {
      RelativePriceSpinner spinner = editor.outer;
      if(escape)
      {
         if(!RelativePriceSpinner.isEditing(spinner))
            return false;
         spinner.setText(spinner.valueText());
         evt.consume();
         return true;
      }
      evt.consume();
      String text = spinner.getEditorText();
      if(text.trim().isEmpty() || !(spinner.parseText(text, true) instanceof String))
         return true;
      spinner.setText(spinner.valueText());
      return false;
   }
}
