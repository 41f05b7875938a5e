package trader.common.ui;

import java.util.List;

/**
 * Combo box model over a list of choices kept by the caller, such as the accounts a profile can
 * be assigned to.
 */
public class ListComboBoxModel<T> extends ListComboModel<T>
{
   private static final long serialVersionUID = 1L;

   public ListComboBoxModel ( List<T> items )
   {
      super ( items );
   }
}
