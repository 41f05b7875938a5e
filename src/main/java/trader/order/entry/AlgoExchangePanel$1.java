package trader.order.entry;

import javax.swing.plaf.basic.ComboPopup;

import veldaren.plaf.FontTypeAwareComboBoxUI;

/**
 * Combo UI whose popup is an ExchangeComboPopup wrapped by AlgoExchangePanel.wrapPopup.
 */
class AlgoExchangePanel$1 extends FontTypeAwareComboBoxUI
{
   final AlgoExchangePanel panel;

   AlgoExchangePanel$1(AlgoExchangePanel panel) 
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
