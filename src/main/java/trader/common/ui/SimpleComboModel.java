package trader.common.ui;

import java.util.List;

/**
 * Combo box model over a list of choices kept by the caller; the selection change is told to
 * the model's list data listeners.
 */
public class SimpleComboModel<T> extends ListComboModel<T>
{
   private static final long serialVersionUID = 1L;

   public SimpleComboModel ( List<T> items )
   {
      super ( items );
   }
}
