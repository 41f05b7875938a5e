package trader.order.entry;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup list of the algo exchange combo. It opens at least as wide as the exchange panel, so long
 * exchange names are not cut at the width of the combo.
 */
class ExchangeComboPopup extends BasicComboPopup
{
   private static final long serialVersionUID = 1L;

   private final AlgoExchangePanel panel;

   ExchangeComboPopup(AlgoExchangePanel panel, JComboBox comboBox)
   {
      super(comboBox);
      this.panel = panel;
   }

   @Override
   protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
   {
      int width = Math.max(pw, panel.getWidth());
      Dimension preferred = list.getPreferredSize();
      width = Math.max(width, preferred.width + 4);
      return super.computePopupBounds(px, py, width, ph);
   }
}
