/*
 * Combo box UI that builds an ExchangeComboPopup for the algo exchange panel and returns it
 * wrapped by that panel's wrapPopup.
 */
package trader.order.entry;

import javax.swing.plaf.basic.ComboPopup;

import veldaren.plaf.FontTypeAwareComboBoxUI;

class AlgoExchangeComboUI extends FontTypeAwareComboBoxUI
{
   final AlgoExchangePanel panel;

   AlgoExchangeComboUI(AlgoExchangePanel panel) 
   {
      super();
      this.panel = panel;
   }

   @Override
   protected ComboPopup createPopup()
   {
      return AlgoExchangePanel.wrapPopup(panel, new ExchangeComboPopup(panel, comboBox));
   }
}
