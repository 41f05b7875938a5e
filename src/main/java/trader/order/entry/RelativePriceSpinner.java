package trader.order.entry;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;

import veldaren.spinner.JtsDoubleSpinner;
import veldaren.spinner.JtsSpinnerModel;

/**
 * Spinner of a price relative to a reference price, such as an offset from the market. The arrows
 * move it by the step; typed text is committed by Enter or Tab and dropped by Escape.
 */
public class RelativePriceSpinner extends JtsDoubleSpinner
{
   private static final long serialVersionUID = 1L;

   public RelativePriceSpinner()
   {
      this(0.01);
   }

   public RelativePriceSpinner(double step)
   {
      super(step);
   }

   @Override
   protected JComponent createEditor(SpinnerModel model)
   {
      return new RelativePriceSpinner$RelativePriceEditor(this);
   }

   /** Commits the typed text; strict text that does not parse is replaced by the value. */
   public void commit(boolean strict)
   {
      commitText(strict);
   }

   /** The text the current value is shown with. */
   String valueText()
   {
      JtsSpinnerModel model = getJtsModel();
      return model == null ? String.valueOf(getValue()) : model.toDisplayString(getValue());
   }

   /** Whether the editor holds typed text that is not yet the spinner's value. */
   static boolean isEditing(RelativePriceSpinner spinner)
   {
      return !spinner.getEditorText().trim().equals(spinner.valueText());
   }
}
