/*
 * A table page for the create-ticket tab that is selectable but not sortable. Its layout and view
 * come from the PromoAction model, and it has no data source.
 */
package feature.blotter.createticket;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.Contract2;

import jcolumn.Layout;

import trader.tab.TabTablePage;

class CreateTicketTab extends TabTablePage {

   final PromoAction model;

   CreateTicketTab(PromoAction m, Contract2 c, Component view)
   {
      super(c, view);
      model = m;
   }

   @Override
   public boolean isSelectable()
   {
      return true;
   }

   @Override
   public boolean isSortable()
   {
      return false;
   }

   @Override
   public Layout getLayout()
   {
      return model.getColumnSettings().getLayout();
   }

   @Override
   public Component getView()
   {
      return model.getViewComponent();
   }

   /**
    * No blotter data source backs this page, so callers get null.
    */
   @Override
   public BlotterComponent getDataSource()
   {
      return null;
   }

}
