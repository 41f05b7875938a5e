package trader.order.entry;

import veldaren.spinner.PriceEditor;
import veldaren.spinner.PriceEditorModel;
import veldaren.spinner.PriceSpinnerBase;

public abstract class ClearAwarePriceSpinner$ClearAwarePriceEditor extends PriceEditor
{
   public ClearAwarePriceSpinner$ClearAwarePriceEditor(PriceEditorModel model)
   {
      super(model);
   }

   /**
    * Sets the selected before popup.
    *
    * @param tos
    *           the new selected before popup
    */
   @Override 
protected void setSelectedBeforePopup(Object tos)
   {
	   PriceSpinnerBase s = (PriceSpinnerBase) this.getSpinner();
      if((s instanceof ClearAwareSpinner) && ((ClearAwareSpinner) s).isClearAware())
         return; // leave selection as is
      super.setSelectedBeforePopup(tos);
   }
}
