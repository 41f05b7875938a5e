package trader.order.confirm.muni;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;

/**
 * The rapid configuration action of the comparable bonds step: opens the settings page of the
 * comparable bonds layout. It shows as a button in the step's header and as the configure item
 * of the table's column popup.
 */
class SeriesEntry extends WindowAction {
   private static final long serialVersionUID = 1L;

   final ComparableBondsPanel2 panel;

   SeriesEntry(ComparableBondsPanel2 panel, String name, Icons icon) {
      super(name);
      this.panel = panel;
      if (icon != null) {
         putValue(SMALL_ICON, icon.getIcon());
      }
   }

   @Override
   public void perform(ActionEvent e) {
      ComparableBondsPanel2.openConfigure(this.panel);
   }
}
